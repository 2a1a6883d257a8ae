package br.com.quabenix.cm.db.store;

import br.com.quabenix.cm.model.User;

/**
 * Interface de acesso ao armazenamento do perfil do usuário.
 */
public interface UserRepository {

    /**
     * UserStore builds a new User on every call instead of returning a cached one.
     */
    User getUser();

    void saveUser(User user);
}
