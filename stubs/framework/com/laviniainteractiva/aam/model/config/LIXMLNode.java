/*
 * Stand-in for the framework's XML node (com.laviniainteractiva.aam can't be had): an element's
 * name, trimmed text, attributes and child elements.
 */
package com.laviniainteractiva.aam.model.config;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

public class LIXMLNode implements Serializable {

	private final String name;
	private final String value;
	private final HashMap<String, String> attributes = new HashMap<>();
	private final List<LIXMLNode> children = new ArrayList<>();

	public LIXMLNode(Element element) {
		name = element.getTagName();
		NamedNodeMap atts = element.getAttributes();
		for (int i = 0; i < atts.getLength(); i++) {
			attributes.put(atts.item(i).getNodeName(), atts.item(i).getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				children.add(new LIXMLNode((Element) node));
			} else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(node.getNodeValue());
			}
		}
		value = text.toString().trim();
	}

	/**
	 * The document element of the XML read from the stream.
	 */
	public static LIXMLNode parse(InputStream in) throws IOException {
		try {
			return new LIXMLNode(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		} catch (ParserConfigurationException | SAXException e) {
			throw new IOException(e);
		}
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getAttribute(String attributeName) {
		return attributes.get(attributeName);
	}

	public List<LIXMLNode> getChildren() {
		return children;
	}

	public LIXMLNode getChildWithName(String childName) {
		for (LIXMLNode child : children) {
			if (child.name.equals(childName)) {
				return child;
			}
		}
		return null;
	}

	public List<LIXMLNode> getChildrenWithName(String childName) {
		List<LIXMLNode> result = new ArrayList<>();
		for (LIXMLNode child : children) {
			if (child.name.equals(childName)) {
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * Walks the children named by a path such as "/match/status" from this node and gives the
	 * value of the last one, or null when one is missing.
	 */
	public String selectValue(String path) {
		LIXMLNode node = this;
		for (String step : path.split("/")) {
			if (!step.isEmpty() && node != null) {
				node = node.getChildWithName(step);
			}
		}
		return node == null ? null : node.value;
	}
}
