/*
 * Persists RequestMonitoring records through the shared ActiveAndroid base DAO. It also adds a
 * bulk delete that removes every stored row of that model in one statement.
 */
package br.com.quabenix.cm.db.dao;

import br.com.quabenix.cm.db.dao.base.BaseDao;
import br.com.quabenix.cm.db.store.RequestMonitoringRepository;
import br.com.quabenix.cm.model.RequestMonitoring;

import com.activeandroid.query.Delete;

public class RequestMonitoringDao extends BaseDao<RequestMonitoring> implements
		RequestMonitoringRepository {

	public RequestMonitoringDao() {
		super(RequestMonitoring.class);
	}

	@Override
	public void deleteAll() {
		new Delete().from(getModelClass()).execute();
	}
}
