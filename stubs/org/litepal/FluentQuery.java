// Stand-in for LitePal's org.litepal.FluentQuery: the result of LitePal.where(...).
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Rows of the model class that match the conditions, in id order. */
    public <T> List<T> find(Class<T> modelClass) {
        return Database.find(modelClass, conditions, false);
    }
}
