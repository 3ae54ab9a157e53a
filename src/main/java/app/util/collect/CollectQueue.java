/*
 * Declares a final BaseQueue subclass, annotated Keep, adding no members.
 */
package app.util.collect;

import app.Keep;

@Keep
public final class CollectQueue extends BaseQueue {}
