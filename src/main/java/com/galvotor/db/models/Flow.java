/*
 * Holds a named flow's default state, its events and the states those events link, all loaded by
 * one call to flow. flow finds the row by name and resolves defaultStateId to a FlowState.
 * loadEvents then fetches events by flow_id, and each event loads its from and to states before
 * they are collected.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.FlowDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.gen.BaseFlow;
import com.galvotor.db.readers.FlowReader;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Flow extends BaseFlow {

	public static final String ONBOARDING = "Onboarding";
	/**
	 * Starts empty and is only ever added to, so calling loadEvents twice keeps the earlier
	 * states. Whether a state shared by several events is stored once depends on FlowState
	 * equality.
	 */
	private Set<FlowState> states = new HashSet<FlowState>();
	private List<FlowEvent> events;
	private FlowState defaultState;

	public FlowState getDefaultState() {
		return defaultState;
	}

	public void setDefaultState(FlowState defaultState) {
		this.defaultState = defaultState;
	}

	public Set<FlowState> getStates() {
		return states;
	}

	public void setStates(Set<FlowState> states) {
		this.states = states;
	}

	public List<FlowEvent> getEvents() {
		return events;
	}

	public void setEvents(List<FlowEvent> events) {
		this.events = events;
	}

	public static void createOrUpdate(DbHelper helper, List<FlowDTO> flows)
			throws Exception {
		FlowReader reader = new FlowReader(helper);
		batchProcess(helper, reader.parse(flows));
	}

	public void loadEvents(DbHelper helper) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("flow_id", id);
		events = FlowEvent.findAllByParams(helper, params);
		for (FlowEvent event : events) {
			event.loadStates(helper);
			if (event.getFromState() != null) {
				states.add(event.getFromState());
			}
			if (event.getToState() != null) {
				states.add(event.getToState());
			}
		}
	}

	/**
	 * Returns null when no flow has this name, and then nothing else is loaded.
	 */
	public static Flow flow(DbHelper helper, String name) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("name", name);
		Flow flow = findByParams(helper, params);
		if (flow != null) {
			flow.defaultState = FlowState.findById(helper, flow.defaultStateId);
			flow.loadEvents(helper);
		}
		return flow;
	}

}
