package com.dortevia.plugins;

import java.util.List;
import java.util.Map;
import java.util.Set;

// The FBPlugin interface is the public API available to plugins.
public interface FBPlugin
{
	/**
	 * Name identifying this plugin.
	 */
	public String getPluginName();

	/**
	 * Access rights the plugin declares; addAccessRight appends to this list.
	 */
	public List<String> getAccessRights();
	public void addAccessRight(String accessRight);
	
	public String getUsername();
	public int getUserId();
	public String getPluginProperty(String property);

	/**
	 * Save a map of fb_config property names and values.
	 * @param propertiesToSave - map containing the property names (keys) and values (values)
	 */
	public void savePluginProperties(Map<String, String> propertiesToSave);

	/**
	 * Retrieve a value from the FB database.
	 * @param key - the key associated with the data in the database.
	 */
	public String getPluginData(String key);
	/**
	 * Group-scoped lookup; the single-argument form reads data without a group.
	 */
	public String getPluginData(String group, String key);
	/**
	 * All key/value pairs of one group.
	 */
	public Map<String, String> getPluginDataAll(String group);
	/**
	 * Every group mapped to its key/value pairs.
	 */
	public Map<String, Map<String, String>> getPluginDataAll();

	/**
	 * Save plugin data keyed by a list of names 
	 * @param keysToSave - list of keys, and data values associated with those keys
	 */
	public void savePluginData(Map<String, String> keysToSave);
	/**
	 * Saves several groups at once, outer key being the group name.
	 */
	public void savePluginDataByGroup(Map<String, Map<String, String>> keysToSave);
	public void savePluginDataByGroup(String group, Map<String, String> keysToSave);

	/**
	 * Remove even the group elements
	 */
	public void deletePluginData();
	/**
	 * Removes all data of one group only.
	 */
	public void deletePluginData(String group);
	
	/**
	 * Remove the data saved under the given keys.
	 */
	public void deletePluginData(Set<String> keysToDelete);
	/**
	 * Removes only the given keys within one group.
	 */
	public void deletePluginData(String group, Set<String> keysToDelete);

	/**
	 * Check with Licensing to see whether a feature is enabled on this Fishbowl Server.
	 * @param feature the name of the feature to check
	 * @return the value associated in LICENSING for this feature (could be true/false, number, which version of the feature to turn on, etc.)
	 */
	public String checkFeature(String feature);

	/*
	 * Returns true if the customer is in contract.  This will always return true for non-subscription customers.
	 */
	public boolean inContract();
}
