/*
 * Handles the reply to a user upload. When the code is RESULT_SUCCESS and the returned user
 * carries a non-empty id, it copies that id onto the local User, saves it through the repository,
 * and stores any monitoring request returned with it. Any other reply changes nothing.
 */
package br.com.quabenix.cm.sync;

import br.com.quabenix.cm.db.dao.RequestMonitoringDao;
import br.com.quabenix.cm.db.store.UserRepository;
import br.com.quabenix.cm.model.Result;
import br.com.quabenix.cm.model.User;
import br.com.quabenix.cm.rest.ResponseCallback;

class UserUploadCallback extends ResponseCallback<User> {
    final User user;
    final UserRepository userStore;
    final SyncUploader uploader;

    UserUploadCallback(SyncUploader uploader, User user, UserRepository userStore) {
        this.uploader = uploader;
        this.user = user;
        this.userStore = userStore;
    }

    @Override
    public void onSuccess(User returnedUser, Result result) {
        if (result.getCode() == Result.RESULT_SUCCESS) {
            if (returnedUser.getId() != null && !returnedUser.getId().isEmpty()) {
                // Only the id is taken from the server copy; the other local fields are saved as
                // they are.
                user.setId(returnedUser.getId());
                userStore.saveUser(user);
                if(returnedUser.getRequestMonitoring() != null) {
                    RequestMonitoringDao dao = new RequestMonitoringDao();
                    dao.insert(returnedUser.getRequestMonitoring());
                }
            }
        }
    }
}
