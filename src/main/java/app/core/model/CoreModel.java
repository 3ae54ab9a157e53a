/*
 * Declares a final BaseModel subclass, annotated Keep, adding no members.
 */
package app.core.model;

import app.Keep;

@Keep
public final class CoreModel extends BaseModel {}
