/*
 * Declares an empty generic interface with type parameter E and no methods.
 */
package cc.ralveria.reader.app.shared;

public interface TypedHolder<E> {

}
