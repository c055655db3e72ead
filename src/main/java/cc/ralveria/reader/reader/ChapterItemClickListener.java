/*
 * Opens the chapter picked from the reader's chapter list. The tapped position indexes the
 * activity's chapter infos. If a file already exists at the path ReaderUtils builds from the book
 * id and chapter id, the activity is restarted on that chapter; otherwise loading goes through
 * loadChapterWithPayCheck with the chapter's VIP flag.
 */
package cc.ralveria.reader.reader;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import app.reader.helper.ReaderUtils;
import cc.ralveria.reader.bean.QReaderChapInfo;

import java.io.File;
import java.util.List;

class ChapterItemClickListener
  implements AdapterView.OnItemClickListener
{
  final HReaderBookActivity readerActivity;
  
  ChapterItemClickListener(HReaderBookActivity readerActivity)
  {
    this.readerActivity = readerActivity;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Without chapter list info nothing is loaded.
    if (this.readerActivity.chapterListInfo != null)
    {
      List<QReaderChapInfo> chapters = this.readerActivity.chapterListInfo.getChapterinfos();
      if ((chapters != null) && (!chapters.isEmpty()))
      {
        // The position is used directly as the list index, so the chapter list must be in the same
        // order as the rows shown.
        QReaderChapInfo chapter = chapters.get(position);
        int chapId = chapter.getChapId();
        String chapName = chapter.getChapName();
        // The chapter id becomes a string by concatenation, so chapter 12 is passed as "12".
        String path = ReaderUtils.getBookFilePath(this.readerActivity.bookId, "" + chapId);
        // open the chapter directly when it is already downloaded
        if (new File(path).exists()) {
          HReaderBookActivity.start(this.readerActivity, this.readerActivity.bookInfo, this.readerActivity.bookId, chapId, chapName, 0);
        } else {
          this.readerActivity.loadChapterWithPayCheck(chapId, 0, false, chapter.getIsVIP(), true);
        }
      }
    }
    // The drawer closes even when there is no chapter list or it is empty.
    this.readerActivity.drawerLayout.closeDrawer(Gravity.LEFT);
  }
}
