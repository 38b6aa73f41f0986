package dao;

import java.util.Collection;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * A column of a DAO's Properties: greenDAO's Property under the project's name, with the short and
 * long names that the queries use for the conditions.
 */
public class CartItemPropertyList extends Property {
    public CartItemPropertyList(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        super(ordinal, type, name, primaryKey, columnName);
    }

    public WhereCondition a(Object value) {
        return eq(value);
    }

    public WhereCondition equalTo(Object value) {
        return eq(value);
    }

    public WhereCondition b(Object value) {
        return notEq(value);
    }

    public WhereCondition f(Object value) {
        return notEq(value);
    }

    public WhereCondition notEqualTo(Object value) {
        return notEq(value);
    }

    public WhereCondition c(Collection<?> values) {
        return in(values);
    }

    public WhereCondition d(Object... values) {
        return in(values);
    }

    public WhereCondition g(Collection<?> values) {
        return notIn(values);
    }

    public WhereCondition greaterThan(Object value) {
        return gt(value);
    }
}
