/*
 * Reads an XML stream with SAX and collects one UserProfile per Emoticon element, taking id,
 * nickname and avatar from its first three attributes by position. parseEmoticons drives a fresh
 * handler through the document. startDocument resets the static list, startElement fills the
 * current entry, and endElement stores it.
 */
package cn.qualerel.chat.util;

import android.text.TextUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import cn.qualerel.chat.model.UserProfile;

public class EmoticonXmlParser extends DefaultHandler {

    /**
     * Static, so each parse replaces the list returned by parseEmoticons and by getEmoticons on
     * every instance.
     */
    private static List<UserProfile> emoticons;
    private UserProfile currentEmoticon;

    public static List<UserProfile> parseEmoticons(InputStream xml) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        parser.parse(xml, new EmoticonXmlParser());
        return emoticons;
    }

    public List<UserProfile> getEmoticons() {
        return emoticons;
    }

    @Override
    public void startDocument() throws SAXException {
        emoticons = new ArrayList<UserProfile>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (TextUtils.equals("Emoticon", qName)) {
            currentEmoticon = new UserProfile();
            currentEmoticon.setId(attributes.getValue(0));
            currentEmoticon.setNickname(attributes.getValue(1));
            currentEmoticon.setAvatar(attributes.getValue(2));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Runs for every closing tag. An entry is kept only if it has an avatar, that is, a third
        // attribute, and it is added at the first end tag after its start.
        if (currentEmoticon != null && currentEmoticon.getAvatar() != null) {
            emoticons.add(currentEmoticon);
        }
        currentEmoticon = null;
    }

}
