/*
 * Saves the input user through UserStore. The constructor sets no input, so the user has to come
 * from a previous job in a chain.
 */
package br.com.quabenix.cm.job;

import android.content.Context;

import br.com.quabenix.cm.db.dao.UserStore;
import br.com.quabenix.cm.db.store.UserRepository;
import br.com.quabenix.cm.model.User;

public class SaveUserJob extends AsyncJob<User, Void, Void> {

    private final UserRepository userStore;

    public SaveUserJob(Context context) {
        userStore = new UserStore(context);
    }

    @Override
    public Void run(User user) {
        userStore.saveUser(user);
        return null;
    }
}
