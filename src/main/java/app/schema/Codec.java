/*
 * Combines the Reader and Writer contracts for one type R, adding nothing.
 */
package app.schema;

import core.Writer;

public interface Codec<R> extends Reader<R>, Writer<R> {

}
