package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseEmsState;

/**
 * Whether lead retrieval (EMS) is activated for an exhibitor (ems_states).
 */
public class EmsState extends BaseEmsState {
}
