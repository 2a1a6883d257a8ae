/*
 * Captures the generic type List<CarrierInfo> through a TypeToken subclass, so the list listener
 * can deserialize replies into it.
 */
package br.com.quabenix.cm.rest;

import br.com.quabenix.cm.model.CarrierInfo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class CarrierInfoListType extends TypeToken<List<CarrierInfo>> {

    final CrowdService owner;

    CarrierInfoListType(CrowdService owner) {
        this.owner = owner;
    }
}
