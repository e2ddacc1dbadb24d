// Stand-in for LitePal's org.litepal.crud.DataSupport, the older name of the model base class.
package org.litepal.crud;

public class DataSupport extends LitePalSupport {
}
