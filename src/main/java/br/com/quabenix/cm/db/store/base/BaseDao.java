package br.com.quabenix.cm.db.store.base;

import java.util.List;

/**
 * Contract for storing, removing and listing entities of one type.
 */
public interface BaseDao<Type> {
    long insert(Type model);

    void deleteAll(List<Type> models);

    List<Type> getAll();
}
