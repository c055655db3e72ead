/*
 * Gives Gson the full generic type ArrayList<String> for parsing a JSON array of words.
 */
package cc.ralveria.reader.search;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AutoWordListTypeToken
  extends TypeToken<ArrayList<String>>
{
  AutoWordListTypeToken(AutoWordRequestTask task) {}
}
