/*
 * Generic ActiveAndroid DAO that keeps the model class for queries across the whole table. Every
 * other operation is delegated to the model's own save or delete.
 */
package br.com.quabenix.cm.db.dao.base;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.query.Select;

import java.util.List;

public abstract class BaseDao<T extends Model> implements br.com.quabenix.cm.db.store.base.BaseDao<T> {

	private Class<T> modelClass;

	public BaseDao(Class<T> modelClass) {
		this.modelClass = modelClass;
	}

	@Override
	public long insert(T model) {
		return model.saveAll();
	}

	@Override
	public void deleteAll(List<T> models) {
		// Wrapping the deletes in one transaction commits them together. If any delete throws,
		// setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
		ActiveAndroid.beginTransaction();
		try {
			for (T model : models) {
				model.delete();
			}
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	public long saveModel(T model) {
		return model.save();
	}

	@Override
	public List<T> getAll() {
		return new Select().from(modelClass).execute();
	}

	protected Class<T> getModelClass() {
		return modelClass;
	}
}
