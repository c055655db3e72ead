/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package cc.ralveria.reader.app;

public interface MarkerInterface {
}
