package br.com.quabenix.cm.db.store.base;

import java.util.List;

/**
 * Contract for storing, removing and listing entities of one type.
 */
public interface BaseDao<Type> {
    long insert(Type type);

    void deleteAll(List<Type> types);

    List<Type> getAll();
}
