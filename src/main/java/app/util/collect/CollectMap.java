/*
 * Declares a final, Keep-annotated BaseMap subclass whose body is empty.
 */
package app.util.collect;

import app.Keep;

@Keep
public final class CollectMap extends BaseMap {}
