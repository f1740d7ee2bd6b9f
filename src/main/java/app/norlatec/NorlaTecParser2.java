package app.norlatec;

import com.raldezo.kibtoy.modular.control.DataVariableModel;
import com.raldezo.kibtoy.modular.program.NormalBlueDataModel;

import app.data.CalcUtils;
import app.data.Logger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * NorlaTecParser2 parses Blockly XML programs into executable {@link NormalBlueDataModel}
 * blocks for this project.  This class walks through Blockly's XML structure,
 * handling event blocks, control structures, statements and various operators
 * (arithmetical, logical and sensing).  It also parses top‑level variables and
 * evaluates them when required.
 */
public class NorlaTecParser2 {
    /** All parsed program blocks. */
    public List<NormalBlueDataModel> blockModels = new ArrayList<>();
    /** Variables defined at the top level of the program. */
    public List<DataVariableModel> variables = new ArrayList<>();
    /** Set while the body of a sound_musical_instruments block is parsed;
     * play-note blocks are only kept while it is set. */
    public boolean inMusicGroup = false;

    /**
     * Parse a full Blockly XML program.  The input string contains a Blockly
     * {@code <xml>} document which includes one or more event blocks and an
     * optional {@code <variables>} section.  The method resets any prior
     * results before processing the document.  If parsing fails, the
     * exception is printed to the console and the blocks parsed so far are
     * returned.
     *
     * @param xmlProgram raw XML string
     * @return list of parsed {@link NormalBlueDataModel} blocks
     */
    public List<NormalBlueDataModel> parseProgram(String xmlProgram) {
        blockModels.clear();
        variables.clear();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // reject DOCTYPE declarations so no external entities are resolved
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // the parser does not support this feature
            }
            DocumentBuilder parser = factory.newDocumentBuilder();
            Document document = parser.parse(new ByteArrayInputStream(xmlProgram.getBytes()));
            document.normalize();
            Element xml = document.getDocumentElement();
            NodeList children = xml.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                if (children.item(i).getNodeName().equals("block")) {
                    parseEventBlock((Element) children.item(i));
                }
                if (children.item(i).getNodeName().equals("variables")) {
                    parseVariables((Element) children.item(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return blockModels;
    }

    /**
     * Parse a single block element and dispatch to a specialised parser based
     * on its type.  A block may have a {@code <next>} child which contains
     * sequential blocks.  Blocks with unknown types are parsed generically via
     * {@link #parseStatement(List, Element)}.
     *
     * @param blockModels parent list where the block will be appended
     * @param parentElement element representing the block
     */
    public final void parseBlock(List<NormalBlueDataModel> blockModels, Element parentElement) {
        String type = parentElement.getAttribute("type");
        switch (type) {
            case "wedo_repeat_less":
            case "wedo_repeat_greater":
                parseRepeatCompare(blockModels, parentElement);
                break;
            case "control_repeat":
                parseRepeat(blockModels, parentElement);
                break;
            case "control_forever":
                parseForever(blockModels, parentElement);
                break;
            case "control_if":
                parseIf(blockModels, parentElement);
                break;
            case "control_if_else":
                parseIfElse(blockModels, parentElement);
                break;
            case "control_wait_until":
                parseWaitUntil(blockModels, parentElement);
                break;
            case "control_repeat_until":
                parseRepeatUntil(blockModels, parentElement);
                break;
            case "control_synchronization":
            case "motion_all_motor_rotate":
                parseAllMotorRotate(blockModels, parentElement);
                break;
            case "control_group_task":
                parseGroupTask(blockModels, parentElement);
                break;
            case "sound_musical_instruments":
                parseMusicGroup(blockModels, parentElement);
                break;
            case "sound_status":
                parseSoundStatus(blockModels, parentElement);
                break;
            case "sensing_patrol_how_time_event":
                parsePatrolTimeEvent(blockModels, parentElement);
                break;
            case "motion_abcd_rotate":
                parseAbcdRotate(blockModels, parentElement);
                break;
            default:
                parseStatement(blockModels, parentElement);
                break;
        }
        NodeList children = parentElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("next")) {
                parseNext(blockModels, (Element) children.item(i));
            }
        }
    }

    /**
     * Parse the statement body of a C block (e.g. repeat, forever).  Returns a
     * list of parsed blocks contained within the {@code <statement>} element,
     * or null if it contains no block.
     *
     * @param parentElement statement element
     * @return list of blocks inside the body
     */
    public final List<NormalBlueDataModel> parseBody(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        List<NormalBlueDataModel> childList = null;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("block")) {
                childList = new ArrayList<>();
                parseBlock(childList, (Element) children.item(i));
            }
        }
        return childList;
    }

    /**
     * Parse a repeat block with a numeric count.  The block may contain a value
     * input specifying a number of iterations and a statement representing
     * the body to execute.  One {@link NormalBlueDataModel} is appended per
     * statement found in the block.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="control_repeat">} element
     */
    public final void parseRepeat(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        Element valueElement = null;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                valueElement = (Element) children.item(i);
                break;
            }
        }
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                NormalBlueDataModel dataModel = new NormalBlueDataModel();
                dataModel.action = "control_repeat";
                dataModel.selected_id = parentElement.getAttribute("id");
                dataModel.value = valueElement;
                dataModel.list = parseBody((Element) children.item(i));
                blockModels.add(dataModel);
            }
        }
    }

    /**
     * Parse a group task block (control_group_task).  The first field of the
     * value input is stored in parameter1 and the statement body as
     * {@code list}.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="control_group_task">}
     */
    public final void parseGroupTask(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.action = "control_group_task";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                dataModel.parameter1 =
                        ((Element) children.item(i)).getElementsByTagName("field").item(0).getFirstChild().getNodeValue();
                break;
            }
        }
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                dataModel.list = parseBody((Element) children.item(i));
                blockModels.add(dataModel);
            }
        }
    }

    /**
     * Parse a conditional block (if).  The condition is stored as an
     * {@link Element} in dataModel.block and the body statements as list.
     * The outer selected_id is preserved.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="control_if">} element
     */
    public final void parseIf(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.action = "control_if";
        dataModel.selected_id = parentElement.getAttribute("id");
        Element blockElement = null;
        List<NormalBlueDataModel> list = null;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                NodeList inputs = children.item(i).getChildNodes();
                for (int j = 0; j < inputs.getLength(); j++) {
                    if (inputs.item(j).getNodeName().equals("block")) {
                        blockElement = (Element) inputs.item(j);
                    }
                }
            }
            if (children.item(i).getNodeName().equals("statement")) {
                list = parseBody((Element) children.item(i));
            }
        }
        if (blockElement != null && list != null) {
            dataModel.block = blockElement;
            dataModel.list = list;
            blockModels.add(dataModel);
        }
    }

    /**
     * Parse an if then else block.  Both the then and else branches are
     * parsed into separate lists (list1 and list2).  The condition is stored
     * in dataModel.block.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="control_if_else">} element
     */
    public final void parseIfElse(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.action = "control_if_else";
        dataModel.selected_id = parentElement.getAttribute("id");
        NodeList children = parentElement.getChildNodes();
        Element blockElement = null;
        List<NormalBlueDataModel> list1 = null;
        List<NormalBlueDataModel> list2 = null;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                NodeList inputs = children.item(i).getChildNodes();
                for (int j = 0; j < inputs.getLength(); j++) {
                    if (inputs.item(j).getNodeName().equals("block")) {
                        blockElement = (Element) inputs.item(j);
                    }
                }
            }
            if (children.item(i).getNodeName().equals("statement")) {
                Element statementElement = (Element) children.item(i);
                if (statementElement.getAttribute("name").equals("SUBSTACK")) {
                    list1 = parseBody(statementElement);
                }
                if (statementElement.getAttribute("name").equals("SUBSTACK2")) {
                    list2 = parseBody(statementElement);
                }
            }
        }
        if (blockElement != null && list1 != null & list2 != null) {
            dataModel.block = blockElement;
            dataModel.list1 = list1;
            dataModel.list2 = list2;
            blockModels.add(dataModel);
        }
    }

    /**
     * Parse a repeat until loop.  The condition is stored in dataModel.block,
     * and the loop body is parsed into dataModel.list.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="control_repeat_until">} element
     */
    public final void parseRepeatUntil(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.action = "control_repeat_until";
        dataModel.selected_id = parentElement.getAttribute("id");
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                NodeList inputs = children.item(i).getChildNodes();
                for (int j = 0; j < inputs.getLength(); j++) {
                    if (inputs.item(j).getNodeName().equals("block")) {
                        dataModel.block = (Element) inputs.item(j);
                    }
                }
            }
            if (children.item(i).getNodeName().equals("statement")) {
                dataModel.list = parseBody((Element) children.item(i));
            }
        }
        if (dataModel.block != null && dataModel.list != null) {
            blockModels.add(dataModel);
        }
    }

    /**
     * Parse a wait until block.  The condition is stored in dataModel.block.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="control_wait_until">} element
     */
    public final void parseWaitUntil(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.action = "control_wait_until";
        dataModel.selected_id = parentElement.getAttribute("id");
        NodeList children = parentElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                NodeList inputs = children.item(i).getChildNodes();
                for (int j = 0; j < inputs.getLength(); j++) {
                    if (inputs.item(j).getNodeName().equals("block")) {
                        dataModel.block = (Element) inputs.item(j);
                    }
                }
            }
        }
        if (dataModel.block != null) {
            blockModels.add(dataModel);
        }
    }

    /**
     * Parse a motion ABCD rotate block.  Each underlying motor block is
     * parsed separately and only wedo_motor_operators or wedo_motorspeed
     * actions are kept.  The list of these actions is stored in dataModel.list.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="motion_abcd_rotate">} element
     */
    public final void parseAbcdRotate(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                NormalBlueDataModel dataModel = new NormalBlueDataModel();
                dataModel.action = "motion_abcd_rotate";
                dataModel.list = parseBody((Element) children.item(i));
                Iterator<NormalBlueDataModel> iterator = dataModel.list.iterator();
                while (iterator.hasNext()) {
                    NormalBlueDataModel model = iterator.next();
                    if (!model.action.equals("wedo_motor_operators") && !model.action.equals("wedo_motorspeed")) {
                        iterator.remove();
                    }
                }
                blockModels.add(dataModel);
            }
        }
    }

    /**
     * Parse a timed patrol block.  The first value input is stored in
     * dataModel.value and each statement is parsed into its own model.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="sensing_patrol_how_time_event">} element
     */
    public final void parsePatrolTimeEvent(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        Element numberElement = null;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                numberElement = (Element) children.item(i);
                break;
            }
        }
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                NormalBlueDataModel dataModel = new NormalBlueDataModel();
                dataModel.action = "sensing_patrol_how_time_event";
                dataModel.selected_id = parentElement.getAttribute("id");
                dataModel.value = numberElement;
                dataModel.list = parseBody((Element) children.item(i));
                blockModels.add(dataModel);
            }
        }
    }

    /**
     * Parse the musical instruments block.  Only the
     * extension_music_play_note blocks of its first statement are kept and
     * appended directly to the list.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block
     * type="sound_musical_instruments">} element
     */
    public final void parseMusicGroup(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                inMusicGroup = true;
                List<NormalBlueDataModel> list = parseBody((Element) children.item(i));
                Iterator<NormalBlueDataModel> iterator = list.iterator();
                while (iterator.hasNext()) {
                    NormalBlueDataModel dataModel = iterator.next();
                    if (!dataModel.action.equals("extension_music_play_note")) {
                        iterator.remove();
                    }
                }
                blockModels.addAll(list);
                inMusicGroup = false;
                break;
            }
        }
    }

    /**
     * Parse a sound status block.  The value input is read into parameter1
     * and the first statement is parsed into list.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="sound_status">} element
     */
    public final void parseSoundStatus(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.action = "sound_status";
        dataModel.selected_id = parentElement.getAttribute("id");
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                dataModel.list = parseBody((Element) children.item(i));
                blockModels.add(dataModel);
                break;
            }
            if (children.item(i).getNodeName().equals("value")) {
                dataModel.parameter1 = readValue((Element) children.item(i));
            }
        }
    }

    /**
     * Parse all motor rotation block.  Only motion_port actions are retained
     * in dataModel.list.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="motion_all_motor_rotate">}
     */
    public final void parseAllMotorRotate(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                NormalBlueDataModel dataModel = new NormalBlueDataModel();
                dataModel.action = "motion_all_motor_rotate";
                dataModel.list = parseBody((Element) children.item(i));
                Iterator<NormalBlueDataModel> iterator = dataModel.list.iterator();
                while (iterator.hasNext()) {
                    NormalBlueDataModel model = iterator.next();
                    if (!model.action.equals("motion_port")) {
                        iterator.remove();
                    }
                }
                blockModels.add(dataModel);
            }
        }
    }

    /**
     * Parse a repeat compare block (wedo_repeat_less or wedo_repeat_greater).
     * The first value input is stored in dataModel.value; the model is added
     * once per statement found.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="wedo_repeat_less|greater">} element
     */
    public final void parseRepeatCompare(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.action = parentElement.getAttribute("type");
        dataModel.selected_id = parentElement.getAttribute("id");
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                dataModel.value = (Element) children.item(i);
                break;
            }
        }
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                dataModel.list = parseBody((Element) children.item(i));
                blockModels.add(dataModel);
            }
        }
    }

    /**
     * Pick a random value within the range given by the FROM and TO value
     * inputs.  Returns an empty string if this fails.
     *
     * @param parentElement the random number block
     * @return string representation of the random value
     */
    public final String randomValue(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("FROM")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("TO")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        try {
            return CalcUtils.randomBetween(num1, num2);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Round a number provided by the NUM value input.
     *
     * @param parentElement the round block
     * @return rounded string
     */
    public final String roundValue(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("NUM")) {
                    num = readValue(valueElement);
                }
            }
        }
        return CalcUtils.roundFloat(num);
    }

    /**
     * Subtract two numeric values provided by separate value inputs.
     * Returns the difference as a string.  Non‑numeric inputs cause the
     * result to be an empty string.
     *
     * @param parentElement the subtract block
     * @return string result of subtraction
     */
    public final String subtractValues(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("NUM1")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("NUM2")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        try {
            float value1 = Float.parseFloat(num1);
            float value2 = Float.parseFloat(num2);
            return String.valueOf(value1 - value2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Read a current value.  The text of the last field selects which value
     * to return; it is delegated to CalcUtils.getCalendarValue.
     *
     * @param parentElement sensing_current block
     * @return calendar value as string
     */
    public final String readSensingCurrent(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String type = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("field")) {
                Element fieldElement = (Element) children.item(i);
                if (fieldElement.getFirstChild() != null) {
                    type = fieldElement.getFirstChild().getNodeValue();
                }
            }
        }
        return CalcUtils.getCalendarValue(type);
    }

    /**
     * Read the terminal communication menu of a sensing_terminal block.  The
     * selected option is not used yet, so "0" is always returned.
     *
     * @param parentElement sensing_terminal block
     * @return always "0"
     */
    public final String terminalMenuValue(Element parentElement) {
        NodeList children = parentElement.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("field")) {
                Element fieldElement = (Element) children.item(i);
                if (fieldElement.getAttribute("name").equals("TERMINAL_COM_MENU")) {
                    String terminalCom = fieldElement.getFirstChild().getNodeValue();
                    switch (terminalCom) {
                        case "1":
                        case "2":
                        case "3":
                        case "4":
                            break;
                    }
                }
            }
        }
        return "0";
    }

    public final String triggerWhenValue() {
        return "0";
    }

    /**
     * Read an ultrasonic sensing block.  The field and value inputs are read
     * but not used yet, so "0" is always returned.
     *
     * @param parentElement sensing_ultrasonic block
     * @return always "0"
     */
    public final String ultrasonicValue(Element parentElement) {
        NodeList children = parentElement.getChildNodes();

        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("field")) {
                Element fieldElement = (Element) children.item(i);
                String ultrasonicMenu = fieldElement.getFirstChild().getNodeValue();
            }
            if (children.item(i).getNodeName().equals("value")) {
                try {
                    Element valueElement = (Element) children.item(i);
                    float ultrasonic = Float.parseFloat(readValue(valueElement));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "0";
    }

    public final String ultrasonicNumValue(Element parentElement) {
        return null;
    }

    /**
     * Parse a top-level event block such as event_whenflagclicked or
     * event_touch.  These blocks may have a {@code <next>} child and/or
     * fields and value inputs.  The outer model is added to blockModels
     * after parsing.
     *
     * @param parentElement the event block element
     */
    public final void parseEventBlock(Element parentElement) {
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.list = new ArrayList<>();
        NodeList childList = parentElement.getChildNodes();
        dataModel.action = parentElement.getAttribute("type");
        dataModel.selected_id = parentElement.getAttribute("id");
        String type = parentElement.getAttribute("type");
        switch (type) {
            case "event_whenbackdropswitchesto":
            case "event_sensor_monitoring":
                for (int i = 0; i < childList.getLength(); i++) {
                    if (childList.item(i).getNodeName().equals("next")) {
                        Element element = (Element) childList.item(i);
                        parseNext(dataModel.list, element);
                    }
                    if (childList.item(i).getNodeName().equals("field")) {
                        dataModel.parameter1 = childList.item(i).getFirstChild().getNodeValue();
                    }
                }
                blockModels.add(dataModel);
                break;

            case "event_whenbackdropswitchesto2":
                for (int i = 0; i < childList.getLength(); i++) {
                    if (childList.item(i).getNodeName().equals("next")) {
                        Element element = (Element) childList.item(i);
                        parseNext(dataModel.list, element);
                    }
                    if (childList.item(i).getNodeName().equals("field")) {
                        Element fieldElement = (Element) childList.item(i);
                        if (fieldElement.getAttribute("name").equals("TERMINAL_COM_MENU")) {
                            dataModel.parameter1 = fieldElement.getFirstChild().getNodeValue();
                        }
                    }
                }
                blockModels.add(dataModel);
                break;
            case "event_whengreaterthan":
            case "event_whengreaterthan2":
                for (int i = 0; i < childList.getLength(); i++) {
                    if (childList.item(i).getNodeName().equals("next")) {
                        Element element = (Element) childList.item(i);
                        parseNext(dataModel.list, element);
                    }
                    if (childList.item(i).getNodeName().equals("value")) {
                        dataModel.value = (Element) childList.item(i);
                    }
                    if (childList.item(i).getNodeName().equals("field")) {
                        dataModel.parameter1 = childList.item(i).getFirstChild().getNodeValue();
                    }
                }
                blockModels.add(dataModel);
                break;
            case "event_touch":
            case "event_whenbroadcastreceived":
            case "event_ultrasonic":
            case "event_ultrasonic_start":
                for (int i = 0; i < childList.getLength(); i++) {
                    if (childList.item(i).getNodeName().equals("next")) {
                        Element element = (Element) childList.item(i);
                        parseNext(dataModel.list, element);
                    }
                    if (childList.item(i).getNodeName().equals("value")) {
                        dataModel.parameter1 = readValue((Element) childList.item(i));
                    }
                }
                blockModels.add(dataModel);
                break;
            case "event_ultrasonic_whengreaterthan":
                for (int i = 0; i < childList.getLength(); i++) {
                    if (childList.item(i).getNodeName().equals("next")) {
                        Element element = (Element) childList.item(i);
                        parseNext(dataModel.list, element);
                    }
                    if (childList.item(i).getNodeName().equals("value")) {
                        Element element = (Element) childList.item(i);
                        if (element.getAttribute("name").equals("START")) {
                            dataModel.parameter1 = readValue(element);
                        }
                        if (element.getAttribute("name").equals("END")) {
                            dataModel.parameter2 = readValue(element);
                        }
                    }
                }
                blockModels.add(dataModel);
                break;
            case "event_class_all":
            case "event_whenflagclicked":
            case "event_when_music":
            case "event_whenthisspriteclicked":
                for (int j = 0; j < childList.getLength(); j++) {
                    if (childList.item(j).getNodeType() != Element.ELEMENT_NODE) continue;
                    Element element = (Element) childList.item(j);
                    parseNext(dataModel.list, element);
                }
                blockModels.add(dataModel);
                break;
        }
    }

    /**
     * Parse a statement block.  This handles a wide range of built‑in
     * behaviours such as controlling the vehicle (forward, left, right),
     * lights, motors, variable assignment and sound playback.  The method
     * appends a {@link NormalBlueDataModel} to the provided list if the
     * statement is recognised.  Unknown types are silently ignored.
     *
     * @param blockModels list to populate
     * @param parentElement the block element
     */
    public final void parseStatement(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        NormalBlueDataModel dataModel = new NormalBlueDataModel();
        dataModel.action = parentElement.getAttribute("type");
        dataModel.selected_id = parentElement.getAttribute("id");
        switch (parentElement.getAttribute("type")) {
            case "wedo_forward":
            case "wedo_back":
            case "wedo_left":
            case "wedo_right":
            case "wedo_just_left45":
            case "wedo_back_left45":
            case "wedo_just_left90":
            case "wedo_back_left90":
            case "wedo_just_right45":
            case "wedo_back_right45":
            case "wedo_just_right90":
            case "wedo_back_right90":
            case "wedo_motorspeed":
            case "wedo_patrol":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.parameter1 = readValue((Element) children.item(i));
                        blockModels.add(dataModel);
                    }
                }
                break;
            case "motion_Velocity_value":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.parameter1 = readValue((Element) children.item(i));
                        blockModels.add(dataModel);
                        break;
                    }
                }
                break;
            case "control_wait":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.value = (Element) children.item(i);
                        blockModels.add(dataModel);
                        break;
                    }
                }
                break;
            case "motion_porta":
            case "motion_port":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element element = (Element) children.item(i);
                        if (element.getAttribute("name").equals("ANGLE")) {
                            dataModel.value = element;
                        }
                        if (element.getAttribute("name").equals("MOTION_Speed")) {
                            dataModel.block = element;
                        }
                    }
                    if (children.item(i).getNodeName().equals("field")) {
                        Element element = (Element) children.item(i);
                        if (element.getAttribute("name").equals("STEERING_ENGINE")) {
                            dataModel.parameter1 = element.getFirstChild().getNodeValue();
                        }
                    }
                }
                blockModels.add(dataModel);
                break;
            case "motion_left_wheel":
            case "motion_right_wheel":
                // wheel blocks run as motion_port; the original type is kept in actionType
                dataModel.actionType = dataModel.action;
                dataModel.action = "motion_port";
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element element = (Element) children.item(i);
                        if (element.getAttribute("name").equals("ANGLE")) {
                            dataModel.value = element;
                        }
                        if (element.getAttribute("name").equals("DELAY")) {
                            dataModel.block = element;
                        }
                        if (element.getAttribute("name").equals("STEERING_ENGINE")) {
                            dataModel.parameter1 = readValue(element);
                        }
                    }
                }
                blockModels.add(dataModel);
                break;
            case "motion_porta_non":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("field")) {
                        dataModel.parameter1 = ((Element) children.item(i)).getFirstChild().getNodeValue();
                    }
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.value = (Element) children.item(i);
                    }
                }
                blockModels.add(dataModel);
                break;
            case "looks_light_group_red_green":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element element = (Element) children.item(i);
                        if (element.getAttribute("name").equals("LIGHT_GROUP_RED_GREEN")) {
                            dataModel.parameter1 = element.getElementsByTagName("field").item(0).getFirstChild().getNodeValue();
                        }
                        if (element.getAttribute("name").equals("VALUE")) {
                            dataModel.value = element;
                        }
                    }
                }
                blockModels.add(dataModel);
                break;
            case "looks_light_group_red_green_non":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element valueElement = (Element) children.item(i);
                        if (valueElement.getAttribute("name").equals("LIGHT_GROUP_RED_GREEN")) {
                            String groupTask = valueElement.getElementsByTagName("field").item(0).getFirstChild().getNodeValue();
                            dataModel.parameter1 = groupTask;
                        }
                    }
                }
                blockModels.add(dataModel);
                break;
            case "digital_tube_display":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.value = (Element) children.item(i);
                    }
                    if (children.item(i).getNodeName().equals("field")) {
                        dataModel.parameter1 = children.item(i).getFirstChild().getNodeValue();
                    }
                }
                blockModels.add(dataModel);
                break;
            case "looks_all_bright":
            case "looks_total_destruction":
            case "sound_stopallsounds":
            case "control_stop":
            case "motion_abcd_stop":
            case "motion_ab_stop":
            case "wedo_motor_stop":
                blockModels.add(dataModel);
                break;
            case "data_setvariableto":
            case "data_changevariableby":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("field")) {
                        dataModel.parameter1 = children.item(i).getChildNodes().item(0).getNodeValue();
                    }
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.value = (Element) children.item(i);
                    }
                }
                blockModels.add(dataModel);
                break;
            case "sound_play":
            case "sound_playuntildone":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("field")) {
                        dataModel.parameter1 = SoundMappings.soundPlayToSample(((Element) children.item(i)).getFirstChild().getNodeValue());
                        dataModel.times = SoundMappings.soundPlayDuration(((Element) children.item(i)).getFirstChild().getNodeValue());
                        blockModels.add(dataModel);
                        break;
                    }
                }
                break;
            case "sound_setvolumeto":
            case "sound_changevolumeby":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.parameter1 = readValue((Element) children.item(i));
                    }
                }
                blockModels.add(dataModel);
                break;
            case "MOTION_PORTA_A":
            case "MOTION_PORTA_B":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("field")) {
                        Element fieldElement = (Element) children.item(i);
                        if (fieldElement.getAttribute("name").equals("STEERING_ENGINE")) {
                            String steering = fieldElement.getFirstChild().getNodeValue();
                            dataModel.parameter1 = steering;
                        }
                        if (fieldElement.getAttribute("name").equals("MOTION_Speed")) {
                            String speed = fieldElement.getFirstChild().getNodeValue();
                            dataModel.parameter2 = speed;
                        }
                    }
                    if (children.item(i).getNodeName().equals("value")) {
                        Element valueElement = (Element) children.item(i);
                        if (valueElement.getAttribute("name").equals("ANGLE")) {
                            dataModel.block = valueElement;
                        }
                    }
                }
                blockModels.add(dataModel);
                break;
            case "extension_music_play_note":
                if (inMusicGroup) {
                    NormalBlueDataModel noteModel = new NormalBlueDataModel();
                    noteModel.action = "extension_music_play_note";
                    NodeList noteChildren = parentElement.getChildNodes();
                    for (int j = 0; j < noteChildren.getLength(); j++) {
                        if (noteChildren.item(j).getNodeName().equals("value")) {
                            Element valueElement = (Element) noteChildren.item(j);
                            if (valueElement.getAttribute("name").equals("NOTE")) {
                                Node fieldElement = valueElement.getElementsByTagName("field").item(0);
                                String note = fieldElement.getFirstChild().getNodeValue();
                                noteModel.parameter1 = SoundMappings.noteToGuitarSample(note);
                            }
                            if (valueElement.getAttribute("name").equals("BEATS")) {
                                noteModel.parameter2 = readValue(valueElement);
                            }
                        }
                    }
                    blockModels.add(noteModel);
                }
                break;
            case "sound_car":
                NodeList soundChildren = parentElement.getChildNodes();
                for (int j = 0; j < soundChildren.getLength(); j++) {
                    if (soundChildren.item(j).getNodeName().equals("value")) {
                        NormalBlueDataModel soundModel = new NormalBlueDataModel();
                        soundModel.action = "sound_car";
                        Element valueElement = (Element) soundChildren.item(j);
                        String carType = valueElement.getElementsByTagName("field").item(0).getFirstChild().getNodeValue();
                        carType = String.format("sound_cars_%s", carType);
                        soundModel.parameter1 = carType;
                        soundModel.times = SoundMappings.soundPlayDuration(carType);
                        blockModels.add(soundModel);
                        break;
                    }
                }
                break;
            case "animal_cattle":
            case "animal_pig":
            case "animal_tiger":
            case "animal_horse":
            case "animal_monkey":
            case "animal_elephant":
            case "animal_lion":
            case "animal_dog":
            case "animal_walrus":
            case "animal_giraffe":
            case "animal_rhinoceros":
            case "animal_bird":
            case "animal_chicken":
            case "animal_bear":
            case "car_fd":
            case "car_cc":
            case "car_mingdi":
            case "car_sc":
            case "car_zw":
            case "car_bt":
            case "car_overtaking":
            case "sound_car_cs":
            case "sound_car_js":
            case "sound_car_md":
            case "sound_car_sc":
            case "sound_car_tz":
            case "sound_car_xs":
                dataModel.action = "music";
                String sound = parentElement.getAttribute("type");
                dataModel.parameter1 = sound;
                dataModel.times = SoundMappings.soundPlayDuration(sound);
                blockModels.add(dataModel);
                break;
            case "wedo_motor_operators_a1":
            case "wedo_motor_operators_a2":
            case "wedo_motor_operators_b1":
            case "wedo_motor_operators_b2":
            case "wedo_motor_operators_c1":
            case "wedo_motor_operators_c2":
            case "wedo_motor_operators_d1":
            case "wedo_motor_operators_d2":
                dataModel.parameter1 = dataModel.action;
                dataModel.action = "wedo_motor_operators";
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.value = (Element) children.item(i);
                    }

                }
                blockModels.add(dataModel);
                break;
            case "wedo_led":
            case "event_ultrasonic_end":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.parameter1 = readValue((Element) children.item(i));
                    }
                }
                blockModels.add(dataModel);
                break;
            case "wedo_tone":
                dataModel.action = "sound_play";
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        String toneLabel = readValue((Element) children.item(i)).toLowerCase();
                        dataModel.parameter1 = toneLabel;
                        dataModel.times = SoundMappings.soundPlayDuration(toneLabel);
                    }

                }
                blockModels.add(dataModel);
                break;
            case "wedo_motor_shun":
            case "wedo_motor_ni":
            case "wedo_red_led":
            case "wedo_green_led":
            case "wedo_yellow_led":
                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        dataModel.value = (Element) children.item(i);
                    }
                }
                blockModels.add(dataModel);
                break;
        }
    }

    /**
     * Parse a variable reference block and return its current value.  If the
     * variable is not known yet it is added with value 0 and a string
     * "0" is returned.  The variable name is extracted from the block's nested
     * field element.
     *
     * @param parentElement the variable element
     * @return current variable value as a string
     */
    public final String readVariable(Element parentElement) {
        //读取变量
        String name = parentElement.getElementsByTagName("field").item(0).getFirstChild().getNodeValue();
        int index = indexOfVariable(name);
        Logger.log("==index:" + index);
        if (index >= 0) {
            DataVariableModel model = variables.get(index);
            return String.valueOf(model.value);
        } else {
            DataVariableModel model = new DataVariableModel(name, 0);
            variables.add(model);
        }
        return "0";
    }

    /**
     * Multiply two numbers provided by two value inputs.  The result is
     * returned as a string.  Non‑numeric inputs result in an empty string.
     *
     * @param parentElement the multiply block
     * @return string result of multiplication
     */
    public final String multiplyValues(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("NUM1")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("NUM2")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        try {
            float value1 = Float.parseFloat(num1);
            float value2 = Float.parseFloat(num2);
            return String.valueOf(value1 * value2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Evaluate an equality comparison.  The two operand value inputs are
     * compared.  Returns 1 if equal else 0.  Non‑numeric inputs give 0.
     *
     * @param parentElement the equals block
     * @return integer result 1 or 0
     */
    public final int equalsOperator(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("OPERAND1")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("OPERAND2")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        float value1 = 0;
        float value2 = 0;
        try {
            value1 = Float.parseFloat(num1);
            value2 = Float.parseFloat(num2);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        if (value1 == value2) {
            return 1;
        }
        return 0;
    }

    /**
     * Logical OR operator.  Both inputs should each resolve to 0 or 1.
     * Returns 1 if either input is 1 else 0.  Unexpected values cause
     * undefined results.
     *
     * @param parentElement the or block
     * @return result as integer
     */
    public final int orOperator(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        int num1 = 0;
        int num2 = 0;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                NodeList valueChildren = valueElement.getChildNodes();
                for (int j = 0; j < valueChildren.getLength(); j++) {
                    if (valueChildren.item(j).getNodeName().equals("block")) {
                        if (valueElement.getAttribute("name").equals("OPERAND1")) {
                            num1 = Integer.parseInt(evaluateOperator((Element) valueChildren.item(j)));
                            break;
                        }
                        if (valueElement.getAttribute("name").equals("OPERAND2")) {
                            num2 = Integer.parseInt(evaluateOperator((Element) valueChildren.item(j)));
                            break;
                        }
                    }
                }
            }
        }
        if ((num1 + num2) > 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Read a value input of arbitrary nature.  If the input contains a nested
     * block it is recursively evaluated via {@link #evaluateOperator(Element)}.
     * Otherwise the numeric or string value of the shadow field is returned.
     * If nothing is found an empty string is returned.
     *
     * @param parentElement the element representing a value input
     * @return string representation of the value
     */
    public String readValue(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("block")) {
                return evaluateOperator((Element) children.item(i));
            }
        }
        String value = "";

        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("shadow")) {
                NodeList shadowChildren = children.item(i).getChildNodes();
                for (int j = 0; j < shadowChildren.getLength(); j++) {
                    if (shadowChildren.item(j).getNodeName().equals("field")
                            && shadowChildren.item(j).getFirstChild() != null) {
                        value = shadowChildren.item(j).getFirstChild().getNodeValue();
                    }
                }
            }
        }
        return value;
    }

    /**
     * Logical AND operator.  Both inputs should resolve to 1 to return 1.
     * Returns 1 if both inputs are 1 else 0.
     *
     */
    public final int andOperator(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        int num1 = 0;
        int num2 = 0;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                NodeList valueChildren = valueElement.getChildNodes();
                for (int j = 0; j < valueChildren.getLength(); j++) {
                    if (valueChildren.item(j).getNodeName().equals("block")) {
                        if (valueElement.getAttribute("name").equals("OPERAND1")) {
                            num1 = Integer.parseInt(evaluateOperator((Element) valueChildren.item(j)));
                            break;
                        }
                        if (valueElement.getAttribute("name").equals("OPERAND2")) {
                            num2 = Integer.parseInt(evaluateOperator((Element) valueChildren.item(j)));
                            break;
                        }
                    }
                }
            }
        }
        if ((num1 + num2) == 2) {
            return 1;
        }
        return 0;
    }

    /**
     * Divide the first operand by the second.  Both operands are obtained
     * via value inputs.  Returns the quotient as a string or an empty
     * string if either operand is not numeric.
     *
     * @param parentElement the divide block
     * @return string quotient
     */
    public final String divideValues(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("NUM1")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("NUM2")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        try {
            float value1 = Float.parseFloat(num1);
            float value2 = Float.parseFloat(num2);
            return String.valueOf(value1 / value2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Evaluate a mathematical operation.  The operator name is a field
     * element while the operand is provided via a value input.  Delegates to
     * CalcUtils.applyMathFunction.
     *
     * @param parentElement the math operation block
     * @return string result of the operation
     */
    public final String mathOperation(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String type = "";
        String num = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("NUM")) {
                    num = readValue(valueElement);
                }
            }
            if (children.item(i).getNodeName().equals("field")) {
                type = children.item(i).getFirstChild().getNodeValue();
            }
        }
        return CalcUtils.applyMathFunction(type, num);
    }

    /**
     * Remainder operator.  Reads the NUM1 and NUM2 value inputs and
     * delegates to CalcUtils.modulo.
     *
     * @param parentElement the modulus block
     * @return string remainder
     */
    public final String modValues(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("NUM1")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("NUM2")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        return CalcUtils.modulo(num1, num2);
    }

    /**
     * Logical NOT operator.  Inverts the boolean result of the nested
     * expression.  Returns 1 if the operand is 0 otherwise 0.
     *
     * @param parentElement the not block
     * @return boolean as integer (1 or 0)
     */
    public final int notOperator(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        int num1 = 0;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                NodeList valueChildren = valueElement.getChildNodes();
                for (int j = 0; j < valueChildren.getLength(); j++) {
                    if (valueChildren.item(j).getNodeName().equals("block")) {
                        num1 = Integer.parseInt(evaluateOperator((Element) valueChildren.item(j)));
                        break;
                    }
                }
            }
        }
        Logger.log("===operand:" + num1);
        if (num1 == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Find the index of a variable by name in the variables list.  Returns
     * -1 if not found.  The comparison is based on the string value of
     * {@link DataVariableModel#name}.
     *
     * @param name variable name
     * @return index or -1
     */
    public int indexOfVariable(String name) {
        int count = variables.size();
        for (int i = 0; i < count; i++) {
            if (variables.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Add two values provided by separate value inputs.  Returns the sum
     * as a string.
     *
     * @param parentElement the add block
     * @return string sum
     */
    public final String addValues(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("NUM1")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("NUM2")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        try {
            float value1 = Float.parseFloat(num1);
            float value2 = Float.parseFloat(num2);
            return String.valueOf(value1 + value2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Parse the top‑level variables of the program.  Each variable is
     * created as a new {@link DataVariableModel} with default value 0.
     * Previous variables are cleared first.
     *
     * @param parentElement the {@code <variables>} element
     */
    public final void parseVariables(Element parentElement) {
        variables.clear();
        NodeList children = parentElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("variable")) {
                DataVariableModel dataModel = new DataVariableModel(children.item(i).getFirstChild().getNodeValue(), 0);
                variables.add(dataModel);
            }
        }
    }

    /**
     * Greater than comparison operator.  Compares two numeric operands
     * provided by value inputs.  Returns 1 if the first operand is
     * greater else 0.
     *
     * @param parentElement the greater block
     * @return boolean result
     */
    public final int greaterOperator(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("OPERAND1")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("OPERAND2")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        float value1;
        float value2;
        try {
            value1 = Float.parseFloat(num1);
            value2 = Float.parseFloat(num2);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        if (value1 > value2) {
            return 1;
        }
        return 0;
    }

    /**
     * Evaluate an operator or sensor block.  This dispatches the type to
     * the appropriate parsing routine such as addValues, subtractValues or
     * roundValue.  Unknown types return an empty string.  Sensor blocks are
     * delegated to various sensor parsing methods.
     *
     * @param parentElement the operator or sensor element
     * @return evaluated string result
     */
    public String evaluateOperator(Element parentElement) {
        String result = "";
        switch (parentElement.getAttribute("type")) {
            case "operator_round":
                result = roundValue(parentElement);
                break;
            case "operator_add":
                result = addValues(parentElement);
                break;
            case "operator_subtract":
                result = subtractValues(parentElement);
                break;
            case "operator_multiply":
                result = multiplyValues(parentElement);
                break;
            case "operator_divide":
                result = divideValues(parentElement);
                break;
            case "data_variable":
                result = readVariable(parentElement);
                break;
            case "operator_random":
                result = randomValue(parentElement);
                break;
            case "sensing_current":
                result = readSensingCurrent(parentElement);
                break;
            case "sensing_ultrasonic_num":
                result = ultrasonicNumValue(parentElement);
                break;
            case "operator_mathop":
                result = mathOperation(parentElement);
                break;
            case "operator_lt":
                return String.valueOf(lessOperator(parentElement));
            case "operator_equals":
                return String.valueOf(equalsOperator(parentElement));
            case "operator_gt":
                return String.valueOf(greaterOperator(parentElement));
            case "operator_and":
                return String.valueOf(andOperator(parentElement));
            case "operator_or":
                return String.valueOf(orOperator(parentElement));
            case "operator_not":
                return String.valueOf(notOperator(parentElement));
            case "operator_mod":
                result = modValues(parentElement);
                break;
            case "sensing_ultrasonic":
            case "sensing_ultrasonic_when_event":
                result = ultrasonicValue(parentElement);
                break;
            case "sensing_trigger_when_event":
                result = triggerWhenValue();
                break;
            case "sensing_terminal":
                result = terminalMenuValue(parentElement);
                break;
        }
        return result;
    }

    /**
     * Parse the blocks inside a next element.
     *
     * @param blockModels list to populate
     * @param nextElement the {@code <next>} element
     */
    public final void parseNext(List<NormalBlueDataModel> blockModels, Element nextElement) {
        NodeList childList = nextElement.getChildNodes();
        for (int j = 0; j < childList.getLength(); j++) {
            if (childList.item(j).getNodeName().equals("block")) {
                Element blockElement = (Element) childList.item(j);
                parseBlock(blockModels, blockElement);
            }
        }
    }

    /**
     * Parse a forever block; one model is added per statement found.
     *
     * @param blockModels list to populate
     * @param parentElement the {@code <block type="control_forever">} element
     */
    public final void parseForever(List<NormalBlueDataModel> blockModels, Element parentElement) {
        NodeList children = parentElement.getChildNodes();;
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("statement")) {
                NormalBlueDataModel dataModel = new NormalBlueDataModel();
                dataModel.action = "control_forever";
                dataModel.selected_id = parentElement.getAttribute("id");
                dataModel.list = parseBody((Element) children.item(i));
                blockModels.add(dataModel);
            }
        }
    }

    /**
     * Parse a binary less than operator.  Compares two operands via value
     * inputs and returns 1 if the first is less than the second else 0.
     *
     * @param parentElement the less block
     * @return boolean result
     */
    public final int lessOperator(Element parentElement) {
        NodeList children = parentElement.getChildNodes();
        String num1 = "";
        String num2 = "";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element valueElement = (Element) children.item(i);
                if (valueElement.getAttribute("name").equals("OPERAND1")) {
                    num1 = readValue(valueElement);
                }
                if (valueElement.getAttribute("name").equals("OPERAND2")) {
                    num2 = readValue(valueElement);
                }
            }
        }
        float value1;
        float value2;
        try {
            value1 = Float.parseFloat(num1);
            value2 = Float.parseFloat(num2);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        if (value1 < value2) {
            return 1;
        }
        return 0;
    }
}
