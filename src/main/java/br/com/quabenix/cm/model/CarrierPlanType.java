/*
 * Three kinds of carrier plan: prepaid, pospaid and control.
 */
package br.com.quabenix.cm.model;

public enum CarrierPlanType {

    PREPAID, POSPAID, CONTROL
}
