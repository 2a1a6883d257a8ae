/*
 * An empty package-private class with no members or behavior.
 */
package br.com.quabenix.cm.listener;

class Placeholder {}
