/*
 * An empty class with no fields, constructors or methods declared.
 */
package app.util.collect;

public class BaseItem {}
