/*
 * Applies a saved XML layout file to the clock tree view that is already on screen, so the DOM is
 * only read and never kept. The parse runs inside the constructor and walks the whole tree
 * recursively. Each CTT_View element is handed to treatNode, which sends blockView children to
 * block placement and colouring, and signalView children to route points. The view, the path, the
 * last signal view and the project name are static, so every instance shares them and a later
 * parse overwrites them.
 */
package org.ti.clockTreeTool.View_XMLParser;

import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.xml.parsers.FactoryConfigurationError;

import org.ti.clockTreeTool.view.ClockTree_view;
import org.ti.clockTreeTool.view.Signal_view;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ParserView_XML {
	/**
	 * Every treat method sends its changes through this view, so it must be set before
	 * parseXMLFile runs; the constructor does this.
	 */
	private static ClockTree_view mainView;
	private static String filePath;
	
	// components to rebuild, if required - Add these here as needed during implementation 
	private static Signal_view sigView;
	
	private static String projectName;
	
	/**
	 * The size of _mainView is not used here; the whole file is parsed and applied before the
	 * constructor returns.
	 */
	public ParserView_XML(ClockTree_view _mainView, String _filePath){	
		sigView = null;
		mainView = _mainView;
		filePath = _filePath;
		
		parseXMLFile(filePath);
		// This reset comes after the parse, so the error dialog in parseXMLFile has already shown
		// the name that was read from the file.
		projectName ="";
	}
	
	// ***reads in view file and parses content ***
	public static void parseXMLFile(String filePath){	
		// This stays false only when exploreNode reports a mismatch; any exception skips the check
		// and goes to a catch block instead.
		boolean b = false;
		
		try{
			DOMParser parser = new DOMParser();
			// external entities and DTDs are never loaded
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The path goes straight to the parser as a system identifier, so it can be a file
			// path or a URI that the parser can resolve.
			parser.parse(filePath);
			Document doc = parser.getDocument();
	  		Element root = doc.getDocumentElement();
	  		
	  		// The walk starts at the document element; nodes outside it, such as comments before
	  		// the root, are never visited.
	  		b = exploreNode(root);
	  		// exploreNode returns false only when treatNode rejects a CTT_View element, and the
	  		// dialog then shows the project name that was read.
	  		if(!b){
	  			JOptionPane.showMessageDialog(mainView,
			            "This position file is not associate to the current model : \n" +
			            "The project name of this file is : "+projectName,
			            "Error",
			            JOptionPane.ERROR_MESSAGE);
	  		}
		}
	    catch(SAXException exp){
	    		JOptionPane.showMessageDialog(mainView,
			            "'"+filePath+"' is NOT well-formed.\n"+exp.toString(),
			            "Error",
			            JOptionPane.ERROR_MESSAGE);
	    		System.out.println("'"+filePath+"' is NOT well-formed.\n" + exp.toString());
	    }
	    catch(FactoryConfigurationError exp){
			JOptionPane.showMessageDialog(mainView,
		            exp.toString(),
		            "Error",
		            JOptionPane.ERROR_MESSAGE);
			System.err.println(exp.toString());
	    }
		catch(Exception exp){
			JOptionPane.showMessageDialog(mainView,
		            exp.toString(),
		            "Error",
		            JOptionPane.ERROR_MESSAGE);
			System.err.println(exp.toString());
		}
			
	}

	// explores the input node by looking at all sub-nodes and assigning the information value contained in each node
	private static boolean exploreNode(Node _node){
		// Text, comment and attribute nodes fall through and return true, so only elements are
		// checked and walked.
		if (_node.getNodeType() == Node.ELEMENT_NODE){	 		
	 		if(_node.getNodeName().equals("CTT_View")){
	 			// When a CTT_View element is rejected, its children are skipped, and only this
	 			// call returns false.
	 			if(!treatNode(_node)){
	 				return false;
	 			}
	 		}
	 		
	 		NodeList children = _node.getChildNodes();
	 		
	 		// The results of the recursive calls are dropped, so a rejected nested CTT_View does
	 		// not change the value returned by its parent.
	 		for(int i=0; i<children.getLength(); i++){
	 			exploreNode(children.item(i));
	 		}
	 		return true;
		}
		
		return true;
		
	}
	
	/**
	 * The children are handled in document order. If there are several projectName elements, the
	 * last one wins, and blocks and signals are applied to the view as soon as each one is met.
	 */
	private static boolean treatNode(Node _node){
		NodeList children = _node.getChildNodes();
		
		for(int i=0; i<children.getLength(); i++){
			if(children.item(i).getNodeName().equals("projectName")){
				projectName = children.item(i).getTextContent();
				
			}else if(children.item(i).getNodeName().equals("blockView")){
				treatBlockViewNode(children.item(i));
				
			}else if(children.item(i).getNodeName().equals("signalView")){
				treatSignalViewNode(children.item(i));
				
			}
		}
		
		return true;
	}
	
	private static void treatBlockViewNode(Node _blockViewNode){
		// fields of interest
		String name = "";
		// -1 marks a value that is missing or failed to parse, because parseDoubleString also
		// returns -1 on bad text; a real coordinate or size of exactly -1 is therefore treated as
		// absent.
		double x = -1;
		double y = -1;
		double width = -1;
		double height = -1;
		String color = "";
		
		Point2D p2d = null;
		Dimension dim = null;
		
		NodeList children = _blockViewNode.getChildNodes();
		
		if(children.getLength() == 0){
			return;
		
		}else{			
			for(int j=0; j<children.getLength(); j++){
				//*** treat name node ***
				if(children.item(j).getNodeName().equals("name")){
					name = children.item(j).getTextContent();
				
				//*** treat position node ***
				}else if(children.item(j).getNodeName().equals("position")){
			 		NodeList positionChildren = children.item(j).getChildNodes();
					
					if(positionChildren.getLength() != 0){
						for(int i=0; i<positionChildren.getLength(); i++){
							if(positionChildren.item(i).getNodeName().equals("x")){
								// For example, <x>12.5</x><y>40</y> gives the point (12.5, 40),
								// but if y is "abc" then y stays -1 and no point is built.
								x = parseDoubleString(positionChildren.item(i).getTextContent());
								
							}else if(positionChildren.item(i).getNodeName().equals("y")){
								y = parseDoubleString(positionChildren.item(i).getTextContent());
								
							}
						}
						
						// Both values are reset after the point is built, so a later position
						// element in the same block must give its own x and y.
						if((x != -1) && (y != -1)){
							p2d = new Point2D.Double(x, y);
							x = -1.0;
							y = -1.0;
						}
					}
				
				//*** treat dimension node ***
				}else if(children.item(j).getNodeName().equals("dimension")){
			 		NodeList dimensionChildren = children.item(j).getChildNodes();
					
					if(dimensionChildren.getLength() != 0){
						for(int i=0; i<dimensionChildren.getLength(); i++){
							if(dimensionChildren.item(i).getNodeName().equals("width")){
								width = parseDoubleString(dimensionChildren.item(i).getTextContent());
								
							}else if(dimensionChildren.item(i).getNodeName().equals("height")){
								height = parseDoubleString(dimensionChildren.item(i).getTextContent());
								
							}
						}
						
						if((width != -1) && (height != -1)){
							
							int w ,h;
							// The cast drops the fraction, so a width of 120.9 becomes 120.
							w = (int) width;
							h = (int) height;
							
							dim = new Dimension(w, h);
							width = -1;
							height = -1;
						}
					}
						
				//*** treat color node ***
				}else if(children.item(j).getNodeName().equals("color")){
					color = children.item(j).getTextContent();
				}
			}
			
			// A block is changed only when it has a position. With a position and a size, both are
			// applied; with a position alone, only the position moves; a size without a position
			// is ignored, and so is the colour.
			if((dim != null) && (p2d != null)){
				mainView.changeBlockPositionAndSize(name, p2d, dim);
				// The colour text must match a public static field name of java.awt.Color, such as
				// "red" or "LIGHT_GRAY"; any other name gives light gray.
				if(!color.equals("")){
					mainView.changeBlockColor(name, getColor(color, Color.LIGHT_GRAY));
				}
			
			}else if((dim == null) && (p2d != null)){
				mainView.changeBlockPosition(name, p2d);
				if(!color.equals("")){
					mainView.changeBlockColor(name, getColor(color, Color.LIGHT_GRAY));
				}
			}
		}		
	}
	
	private static void treatSignalViewNode(Node _signalViewNode){
		
		// fields of interest
		String name = "";
		String sourceBlockName = "";
		String destinationBlockName = "";
		Signal_view _sigView = null;
		
		int viewID = -1;
		double x = -1;
		double y = -1;
		
		Vector listP2D = new Vector();
		listP2D.add(new Point2D.Double(0.0,0.0));
		
		// For more details about a particular signal view
		NodeList children = _signalViewNode.getChildNodes();
		// A signalView child is handled when it is met, so a name element must come before the
		// connectionView elements that need it.
		int childrenGetLength = children.getLength();
		
		if(childrenGetLength == 0){
			return;
		
		}else{			
			// For each child of a particular signal view
			for(int j=0; j<childrenGetLength; j++){
				String childrenGetNodeName = children.item(j).getNodeName();
				
				//*** treat name node ***
				if(childrenGetNodeName.equals("name")){
					name = children.item(j).getTextContent();
				}
				
				//*** treat sourceBlockName node ***
				else if(childrenGetNodeName.equals("sourceBlockName")){
					sourceBlockName = children.item(j).getTextContent();
				}
				
				//*** treat connectionView node ***
				else if(childrenGetNodeName.equals("connectionView")){
					// each connection names its own view and points: nothing of the previous one is kept
					viewID = -1;
					destinationBlockName = "";
					_sigView = null;
					listP2D = new Vector();
					listP2D.add(new Point2D.Double(0.0,0.0));
					// access the connectionView node children
					NodeList connectionViewChildren = children.item(j).getChildNodes();
					int connectionViewChildrenGetLength = connectionViewChildren.getLength();
					
					if(connectionViewChildrenGetLength != 0){
						// for each connectionView node information 
						for(int k=0 ; k<connectionViewChildrenGetLength; k++){
							String connectionViewChildrenGgetNodeName = connectionViewChildren.item(k).getNodeName();
							
							//*** treat viewID node ***
							if(connectionViewChildrenGgetNodeName.equals("viewID")){
								// Integer.parseInt does not trim whitespace, so a viewID with
								// spaces around it parses to -1, the same as a missing one.
								viewID =  parseIntString(connectionViewChildren.item(k).getTextContent());
							}
							
							//*** treat destinationBlockName node ***
							else if(connectionViewChildrenGgetNodeName.equals("destinationBlockName")){
								destinationBlockName = connectionViewChildren.item(k).getTextContent();
							}

							//*** treat pointsList node ***
							else if(connectionViewChildrenGgetNodeName.equals("pointsList")){
								// access the pointsList children
								NodeList pointsListChildren = connectionViewChildren.item(k).getChildNodes();
								int pointsListChildrenGetLength = pointsListChildren.getLength();
								
								if(pointsListChildrenGetLength != 0){
									// for each pointsList node information 
									for(int p=0 ; p<pointsListChildrenGetLength; p++){
										String pointsListChildrenGetNodeName = pointsListChildren.item(p).getNodeName();
										
										// a point list can have many points => find these points
										if(pointsListChildrenGetNodeName.equals("point")){
											// access the point children
											NodeList pointChildren = pointsListChildren.item(p).getChildNodes();
											int pointChildrenGetLength = pointChildren.getLength();
											
											if(pointChildrenGetLength != 0){
												// for each point information
												for(int i=0 ; i<pointChildrenGetLength; i++){
													String pointChildrenGetNodeName = pointChildren.item(i).getNodeName();
													if(pointChildrenGetNodeName.equals("x")){
														// After a complete point, x and y are reset to -1; a
														// point that has only one of them leaves that value
														// for the next point in the list.
														x = parseDoubleString(pointChildren.item(i).getTextContent());
														
													}else if(pointChildrenGetNodeName.equals("y")){
														y = parseDoubleString(pointChildren.item(i).getTextContent());
														
													}
												}
												if((x != -1) && (y != -1)){
													listP2D.add(new Point2D.Double(x, y));
													x = -1.0;
													y = -1.0;
												}											
											}
										}
									}
								}
							}							
						}
						
						// A viewID wins over the destination name. Without one, the lookup is by
						// destination unless the name is "-1", and an absent destination looks up
						// the empty string.
						if(viewID != -1){
							_sigView = mainView.getSignalView(name, viewID);
							
						}else if(!destinationBlockName.equals("-1")){
							_sigView = mainView.getSignalView(name, destinationBlockName);
						}
						
						if(_sigView != null){
							// The closing marker goes in only when a signal view was found; after
							// addRoutePoints the list starts again from a single (0,0).
							listP2D.add(new Point2D.Double(0.0,0.0));
							mainView.addRoutePoints(_sigView, listP2D);
							listP2D = new Vector();
							listP2D.add(new Point2D.Double(0.0,0.0));
						}
					}
				}
			}
		}		
	}
	
	@SuppressWarnings("unused")
	private static int parseIntDouble(double _double){
		int intValue = -1;
		
		try{
			intValue = Integer.parseInt(Double.toString(_double));
		}catch( NumberFormatException exp ){
			System.out.println("ERROR: Incorrect number format (int).\n" + exp.toString()); 
		}
		
		return intValue;
	}
	
	/**
	 * Returns -1 on bad text, so callers cannot tell a parse failure from a real -1.
	 */
	private static int parseIntString(String _intString){
		int intValue = -1;
		
		try{
			intValue = Integer.parseInt(_intString);
		}catch( NumberFormatException exp ){
			System.out.println("ERROR: Incorrect number format (int).\n" + exp.toString()); 
		}
		
		return intValue;
	}
	
	/**
	 * Double.parseDouble ignores surrounding whitespace, so indented text such as " 12.5 " still
	 * parses; bad text gives -1.
	 */
	private static double parseDoubleString(String _doubleString){
		double doubleValue = -1;
		
		try{
			doubleValue = Double.parseDouble(_doubleString);
		}catch( NumberFormatException exp ){
			System.out.println("ERROR: Incorrect number format (double).\n" + exp.toString()); 
		}
		
		return doubleValue;
	}
	
	
	public static Color getColor(String colorName){
        Color ret;
        try
        {
            // The lookup by field name is case-sensitive: "red" and "RED" both exist on
            // java.awt.Color, but "Red" throws and gives null. A field that is not a Color also
            // ends in null through the caught cast.
            Field field = Class.forName("java.awt.Color").getField(colorName);
            ret = (Color)field.get(null);
        }
        catch (Exception e)
        {
            ret = null;
        }
        return ret;
    }
	
	/**
	 * This resolves the name the same way as the one-argument form, but returns col on any
	 * failure; when col is null, that means null.
	 */
	public static Color getColor(String colorName, Color col){
        Color ret;
        try
        {
            Field field = Class.forName("java.awt.Color").getField(colorName);
            ret = (Color)field.get(null);
        }
        catch (Exception e)
        {
            if(col != null){
        		ret = col;
        	}else{
        		ret = null;
        	}
        }
        return ret;
    }
}
