/*
 * Binds the generic ActiveAndroid DAO to Signal, so all of its operations come unchanged from
 * BaseDao.
 */
package br.com.quabenix.cm.db.dao;

import br.com.quabenix.cm.db.dao.base.BaseDao;
import br.com.quabenix.cm.db.store.SignalRepository;
import br.com.quabenix.cm.model.Signal;

public class SignalDao extends BaseDao<Signal> implements SignalRepository {

	public SignalDao() {
		super(Signal.class);
	}
}
