/*
 * Empty package-private class with no members or behavior.
 */
package cc.ralveria.location;

class LocationPlaceholder {
}
