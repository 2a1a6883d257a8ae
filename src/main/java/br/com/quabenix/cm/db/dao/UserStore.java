/*
 * Keeps the single user profile in UserPreferences, one preference per User field. saveUser copies
 * each field into its preference. getUser builds a fresh User from those preferences, turning
 * empty strings back into null and restoring the carrier plan from its stored name.
 */
package br.com.quabenix.cm.db.dao;

import android.content.Context;

import br.com.quabenix.cm.db.store.UserRepository;
import br.com.quabenix.cm.model.CarrierPlanType;
import br.com.quabenix.cm.model.User;
import br.com.quabenix.cm.preferences.UserPreferences;

/**
 * Armazena o perfil do usuário através de {@link UserPreferences}.
 */
public class UserStore implements UserRepository {

    private UserPreferences preferences;

    public UserStore(Context context) {
        preferences = new UserPreferences(context);
    }

    /**
     * Only an empty string maps to null; null and non-empty values pass through unchanged.
     */
    private String emptyToNull(String value) {
        return (value != null && value.isEmpty()) ? null : value;
    }

    /**
     * Recupera o usuário armazenado; valores vazios são devolvidos como nulos.
     */
    @Override
    public User getUser() {
        User user = new User();
        user.setId(emptyToNull(preferences.getId()));
        user.setName(emptyToNull(preferences.getName()));
        user.setEmail(emptyToNull(preferences.getEmail()));
        user.setPhoneNumber(emptyToNull(preferences.getPhoneNumber()));
        user.setDeviceToken(emptyToNull(preferences.getDeviceToken()));
        user.setRequestPremium(preferences.isRequestPremium());

        // The plan type is stored as its enum constant name, so valueOf can restore it. A stored
        // name with no matching constant makes valueOf throw IllegalArgumentException.
        if ((preferences.getCarrierType() != null) && !preferences.getCarrierType().isEmpty()) {
            user.setCarrierPlanType(CarrierPlanType.valueOf(preferences.getCarrierType()));
        }
        return user;
    }

    /**
     * Armazena os dados do usuário nas preferências.
     */
    @Override
    public void saveUser(User user) {
        preferences.setId(user.getId());
        preferences.setName(user.getName());
        preferences.setEmail(user.getEmail());
        preferences.setPhoneNumber(user.getPhoneNumber());
        preferences.setDeviceToken(user.getDeviceToken());
        preferences.setRequestPremium(user.isRequestPremium());

        // A missing plan is written as null, and getUser restores a plan only when the stored
        // value is non-empty.
        String carrierType = (user.getCarrierPlanType() != null) ? user.getCarrierPlanType().toString() : null;
        preferences.setCarrierType(carrierType);
    }
}
