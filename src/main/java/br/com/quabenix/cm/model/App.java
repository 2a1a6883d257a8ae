/*
 * Three app codes, one of which each Signal records in its app field.
 */
package br.com.quabenix.cm.model;

public enum App {

    MT, CM, CA
}
