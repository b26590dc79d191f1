/*
 * Stand-in for the command framework's CommandManager (org.pietschy.command), which no registry
 * serves. It keeps only what MjoGraph calls: one shared instance that parses the command
 * definitions (commands.xml) with the JDK's XML parser. A null stream or malformed XML throws.
 */
package org.pietschy.command;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class CommandManager {
    private static final CommandManager DEFAULT_INSTANCE = new CommandManager();

    public static CommandManager defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parses only; the document is dropped, so no commands are defined, unlike the library's
     * CommandManager.
     */
    public void load(InputStream xml) throws ParserConfigurationException, SAXException, IOException {
        // DocumentBuilder.parse throws on a null stream as well as on malformed XML.
        DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml);
    }
}
