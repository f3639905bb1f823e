package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseJalnozaProviderAction;

/**
 * Actions enabled for a Jalnoza provider in one conference (jalnoza_provider_actions).
 */
public class JalnozaProviderAction extends BaseJalnozaProviderAction {
}
