/*
 * Final class with no members and no behavior.
 */
package br.com.quabenix.cm;

public final class CarrierComparison {

}
