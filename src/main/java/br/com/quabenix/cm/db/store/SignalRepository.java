/*
 * Storage contract for Signal that uses only the generic base operations.
 */
package br.com.quabenix.cm.db.store;

import br.com.quabenix.cm.db.store.base.BaseDao;
import br.com.quabenix.cm.model.Signal;

public interface SignalRepository extends BaseDao<Signal> {

}
