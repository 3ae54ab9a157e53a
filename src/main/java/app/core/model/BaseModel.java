/*
 * An empty class with no fields, constructors or methods declared.
 */
package app.core.model;

public class BaseModel {}
