// Stand-in for LitePal's org.litepal.crud.LitePalSupport (LitePal 2.x): the base class of the
// persisted models. Any field added here must be transient: Gson fills the same beans.
package org.litepal.crud;

import org.litepal.Database;

public class LitePalSupport {

    /**
     * Inserts this model as a new row; a model with an id field gets the generated id written
     * back (an id set before is ignored). Returns false when the insert fails.
     */
    public boolean save() {
        try {
            Database.insert(this);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }
}
