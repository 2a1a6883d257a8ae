package br.com.quabenix.cm.db.dao2;

import java.util.List;

/**
 * Contract for storing and listing entities of one type.
 */
public interface BaseDao<Type> {
    long insert(Type type);

    void insertAll(List<Type> types);

    List<Type> getAll();
}
