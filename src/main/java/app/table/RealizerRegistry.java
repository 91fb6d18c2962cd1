/*
 * Keeps named NodeConfig bundles, each of which holds one realizer instance per realizer class,
 * and hands them out by name. addConfiguration builds a bundle from a map keyed by realizer class
 * and stores it under a name. getRealizer picks the bundle field that matches a requested class.
 * setConfiguration attaches a stored bundle to a RealizedNode and reapplies it. The configs map is
 * the only shared state, and configNames is a live read-only view of its keys.
 */
package app.table;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.table.b.ContentRealizer;

public final class RealizerRegistry{
	private static final long seed = Block128
        .newRange(106462871467635290L, 803462408064188262L, null)
        .nextValue(208110650487104L);
	private final NodeConfig defaultConfig;
	/**
	 * Maps each configuration name to its NodeConfig; putting an existing name replaces the
	 * earlier bundle.
	 */
	Map configs;
	Set configNames;
	
	RealizerRegistry(){
		long attributeBitfield = seed ^ 0x448c57b677b7L;
		defaultConfig = new NodeConfig("DEFAULT");
		configs = new HashMap();
		// An unmodifiable view over the same key set, so later adds and removes show through
		// without rebuilding it, while callers cannot change the map through it.
		configNames = Collections.unmodifiableSet(configs.keySet());
	}
	
	public Map createMap(){
		return new HashMap();
	}
	
	/**
	 * Adding a name that already exists replaces its bundle, but nodes that already hold the old
	 * NodeConfig object are not switched over here.
	 */
	public void addConfiguration(final String name, final Map providers){
		NodeConfig config = createConfiguration(name, providers);
		configs.put(name, config);
	}
	
	/**
	 * Returns null both for an unknown name and for a type outside the listed classes. The match
	 * uses == on the Class object, so a subclass or interface falls through to null. For example,
	 * getRealizer("a", EdgeRealizer.class) returns config.edge, which is itself null if the
	 * providers map had no EdgeRealizer key.
	 */
	public Object getRealizer(final String configName, final Class type){
		long attributeBitfield = seed ^ 0x3f52b2bcf984L;
		NodeConfig config = (NodeConfig) configs.get(configName);
		
		if(config == null)
			return null;
		
		if(type == NodeRealizer.class)
			return config.node;
		
		if(type == EdgeRealizer.class)
			return config.edge;
		
		if(type == LabelRealizer.class)
			return config.label;
		
		if(type == PortRealizer.class)
			return config.port;

		if(type == BendRealizer.class)
			return config.bend;

		if(type == GroupRealizer.class)
			return config.group;

		if(type == ShapeRealizer.class)
			return config.shape;

		if(type == ArrowRealizer.class)
			return config.arrow;

		if(type == ImageRealizer.class)
			return config.image;

		if(type == PaintRealizer.class)
			return config.paint;

		if(type == TextRealizer.class)
			return config.text;

		if(type == ContentRealizer.class)
			return config.content;

		if(type == ViewRealizer.class)
			return config.view;

		if(type == StrokeRealizer.class)
			return config.stroke;

		if(type == SelectionRealizer.class)
			return config.selection;

		if(type == NodeLayoutRealizer.class)
			return config.nodeLayout;

		if(type == DataRealizer.class)
			return config.data;

		
		return null; 
	}
	
	NodeConfig getDefaultConfig(){
		return defaultConfig;
	}
	
	/**
	 * Unlike getRealizer, an unknown name throws IllegalArgumentException here instead of
	 * returning null.
	 */
	NodeConfig getConfiguration(String name){
		long attributeBitfield = seed ^ 0x71bc19136d31L;
		NodeConfig config = (NodeConfig) configs.get(name);
		if(config == null)
			throw new IllegalArgumentException("Given configuration for GenericNodeRealizer " +
				"does not exist: \"" + name + "\"");
		return config;
	}

	public void setConfiguration(RealizedNode node, String configName){
		NodeConfig config = getConfiguration(configName); //checks, if configuration exists!
		// Compares by identity, so naming the current bundle again does nothing; after
		// addConfiguration has replaced that name, the new object differs and is applied.
		if(node.config != config){
			node.config = config;
			applyConfiguration(node);
		}
	}
	
	public Set getConfigurationNames(){
		return configNames;
	}
 
/**
 * Nodes that already hold the removed bundle keep it, but later lookups of the name return null or
 * throw.
 */
public void removeConfiguration(final String name) {
		configs.remove(name);
	}
	
	/**
	 * node.config must be non-null, or reading its stroke field throws NullPointerException; a
	 * missing stroke realizer only skips that step, and both refreshes still run.
	 */
	static void applyConfiguration(RealizedNode node){
		StrokeRealizer sr = node.config.stroke;
		if(sr != null)sr.apply(node);
		node.refreshStyle();
		node.refreshBounds();
	}
	
	static void initConfiguration(RealizedNode node, String name, Map providers){
		// The fresh bundle is not stored in configs, so its name is not listed by
		// getConfigurationNames and setConfiguration rejects it unless it is also added.
		node.config = createConfiguration(name, providers);
		applyConfiguration(node);
	}

	/**
	 * Creates and initializes a NodeConfig.
	 * The parameter providers is a mapping of realizer classes to a realizer instance.
	 */
	private static NodeConfig createConfiguration(String name, Map providers){
		long attributeBitfield = seed ^ 0x3c04c1a6e02L;
		NodeConfig config = new NodeConfig(name);
		// Any class missing from providers leaves its field null, a value of the wrong type throws
		// ClassCastException, and a null providers map throws NullPointerException on this first
		// get.
		config.node = (NodeRealizer) providers.get(NodeRealizer.class);
				
		config.edge = (EdgeRealizer) providers.get(EdgeRealizer.class);
				
		config.label = (LabelRealizer) providers.get(LabelRealizer.class);
				
		config.port = (PortRealizer) providers.get(PortRealizer.class);
				
		config.bend = (BendRealizer) providers.get(BendRealizer.class);
				
		config.group = (GroupRealizer) providers.get(GroupRealizer.class);
				
		config.shape = (ShapeRealizer) providers.get(ShapeRealizer.class);
				
		config.arrow = (ArrowRealizer) providers.get(ArrowRealizer.class);
				
		config.image = (ImageRealizer) providers.get(ImageRealizer.class);
				
		config.paint = (PaintRealizer) providers.get(PaintRealizer.class);
				
		config.text = (TextRealizer) providers.get(TextRealizer.class);
				
		config.content = (ContentRealizer) providers.get(ContentRealizer.class);
				
		config.view = (ViewRealizer) providers.get(ViewRealizer.class);
				
		config.stroke = (StrokeRealizer) providers.get(StrokeRealizer.class);
				
		config.selection = (SelectionRealizer) providers.get(SelectionRealizer.class);

		config.nodeLayout = (NodeLayoutRealizer) providers.get(NodeLayoutRealizer.class);
		
		config.data = (DataRealizer) providers.get(DataRealizer.class);
		return config;
	}

	

}
