/*
 * Loads the stored user from UserStore on a background thread and yields it to a callback or a
 * chained job.
 */
package br.com.quabenix.cm.job;

import android.content.Context;

import br.com.quabenix.cm.db.dao.UserStore;
import br.com.quabenix.cm.db.store.UserRepository;
import br.com.quabenix.cm.model.User;

public class UserLoadJob extends AsyncJob<Void, Void, User> {

    private final UserRepository userStore;

    public UserLoadJob(Context context) {
        userStore = new UserStore(context);
    }

    @Override
    public User run(Void aVoid) {
        return userStore.getUser();
    }
}
