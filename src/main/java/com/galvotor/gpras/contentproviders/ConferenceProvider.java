/*
 * Subclasses com.galvotor.contentproviders.ConferenceProvider unchanged, giving it a name in this
 * package.
 */
package com.galvotor.gpras.contentproviders;

public class ConferenceProvider extends com.galvotor.contentproviders.ConferenceProvider {}
