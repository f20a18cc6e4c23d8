/*
 * Carries the state of one evaluation step in a mutable holder: an Evaluator, a
 * BackTrackingHandler, substitution and symbol maps, a tree path, the current Operation and its
 * instantiated Data arguments, plus flags. Evaluable.evaluate receives it, so callers fill it
 * through the setters and read it back through the getters. Every field starts at the Java default
 * (null or false) except the node brand, and the setters store values without checking them.
 */
package it.melrevex.dsi.pear.core.evaluationtree;

import it.melrevex.dsi.pear.core.parser.Data;
import it.melrevex.dsi.pear.core.parser.Operation;
import it.melrevex.dsi.pear.util.BackTrackingHandler;

import java.util.List;
import java.util.Map;

public class EvalInfo
{

	private Object substMapField;
	private Map substMap;
	private BackTrackingHandler btHandler;
	private List treePath;
	private Evaluator evaluator;
	private Object backtrackingEntity;
	/**
	 * False until set, so a fresh instance has automatic substitution turned off.
	 */
	private boolean autoSubstEnabled;
	// node brand

	private int nodeBrand = BackTrackingHandler.NO_BRAND;

	// causes that the abstract representation of a entity is ignored

	private boolean resetAbstract;

	private Map symbolTable;

	private Operation operation;

	private Data[] instantiatedArguments;

	/**
	 * Like the other boolean flags, this stays false until its setter is called.
	 */
	private boolean fullInfo;

	public Map getSubstMap()
	{
		return substMap;
	}

	public void setSubstMap(Map substMap)
	{
		// Stores the caller's map itself, so changes either side makes to it are seen through
		// getSubstMap.
		this.substMap = substMap;
	}

	public BackTrackingHandler getBtHandler()
	{
		return btHandler;
	}

	public void setBtHandler(BackTrackingHandler btHandler)
	{
		this.btHandler = btHandler;
	}

	public List getTreePath()
	{
		return treePath;
	}

	public void setTreePath(List treePath)
	{
		this.treePath = treePath;
	}

	public Evaluator getEvaluator()
	{
		return evaluator;
	}

	public void setEvaluator(Evaluator evaluator)
	{
		this.evaluator = evaluator;
	}

	public Object getBacktrackingEntity()
	{
		return backtrackingEntity;
	}

	public void setBacktrackingEntity(Object backtrackingEntity)
	{
		this.backtrackingEntity = backtrackingEntity;
	}

	public boolean isAutoSubstEnabled()
	{
		return autoSubstEnabled;
	}

	public void setAutoSubstEnabled(boolean autoSubstEnabled)
	{
		this.autoSubstEnabled = autoSubstEnabled;
	}

	public int getNodeBrand()
	{
		return nodeBrand;
	}

	public void setNodeBrand(int nodeBrand)
	{
		this.nodeBrand = nodeBrand;
	}

	public boolean isResetAbstract()
	{
		return resetAbstract;
	}

	public void setResetAbstract(boolean resetAbstract)
	{
		this.resetAbstract = resetAbstract;
	}

	public Map getSymbolTable()
	{
		return symbolTable;
	}

	public void setSymbolTable(Map symbolTable)
	{
		this.symbolTable = symbolTable;
	}

	public Operation getOperation()
	{
		return operation;
	}

	public void setOperation(Operation operation)
	{
		this.operation = operation;
	}

	public Object getSubstMapField()
	{
		return substMapField;
	}

	public void setSubstMapField(Object substMapField)
	{
		this.substMapField = substMapField;
	}

	public Data[] getInstantiatedArguments()
	{
		return instantiatedArguments;
	}

	public void setInstantiatedArguments(Data[] instantiatedArguments)
	{
		// Keeps the caller's array, not a copy, so writing its elements after this call changes
		// what getInstantiatedArguments returns.
		this.instantiatedArguments = instantiatedArguments;
	}

	public boolean isFullInfo()
	{
		return fullInfo;
	}

	public void setFullInfo(boolean fullInfo)
	{
		this.fullInfo = fullInfo;
	}
}
