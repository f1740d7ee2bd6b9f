/*
 * Turns a block-program XML document into a flat list of NormalBlueDataModel action records and
 * hands it to a SensorMotionRunner. parseScript or parse2 reads the XML and passes each top-level
 * block to parseEvent, which keeps three event types and follows their chains through parseNext
 * and parseBlock. parseBlock sends control blocks to dedicated parse methods and all other types
 * to parseSimpleBlock, then follows the block's next chain, so models keep program order. Operator
 * conditions and number inputs are worked out while parsing through evalCondition and evalValue,
 * which can read the runner's ultrasonic distance; touching-object conditions are stored with a
 * direction code for the runner to check. The models list, the inMusicBlock flag and
 * runner.useSensor are shared state that the parse methods change as they go.
 */
package app.norlatec;

import android.content.Context;

import com.raldezo.kibtoy.modular.program.NormalBlueDataModel;

import app.audio.SoundCallback;
import app.data.CalcUtils;
import app.data.Logger;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds one runner and one model list per instance, so each parse call replaces the result of the
 * previous one.
 */
public class NorlaTecParser {
    /**
     * Top-level model list built by parseEvent, parseBackdropEvent and parseSensorEvent;
     * parseScript and parse2 clear it first, and callers get a copy of it.
     */
    public List<NormalBlueDataModel> models;
    /**
     * Receives the finished model list, supplies ultrasonic readings during parsing, and has
     * useSensor set to true when any touching-object condition is parsed.
     */
    public SensorMotionRunner runner;
    /**
     * Lets extension_music_play_note blocks through parseSimpleBlock; parseMusicGroup sets it to
     * true only while it parses its own statement body.
     */
    public boolean inMusicBlock;

    /**
     * The runner is built last and is given this parser, so the model list and the flag are
     * already set when the runner first sees it.
     */
    public NorlaTecParser(Context context, SoundCallback soundCallback){
        models = new ArrayList<>();
        inMusicBlock = false;
        runner = new SensorMotionRunner(context,soundCallback,this);
    }

    /**
     * Reports the runner's state; the parser itself keeps no running flag.
     */
    public boolean isRunning(){
        return runner.isRunning();
    }

    /**
     * The null check lets release run without failing when there is no runner; stop has no such
     * check.
     */
    public void release(){
        if(runner != null)
            runner.release();
    }

    /**
     * Passes straight to the runner; the parsed models stay in the models list.
     */
    public void stop()
    {
        runner.stop();
    }

    /**
     * Computes a reporter block's value as text by its type attribute. Any type not listed gives
     * "", which makes a parent arithmetic block or comparison fail its float parse and return ""
     * or false.
     */
    public final String evalValue(Element e)
    {
        // Stays empty for unknown reporter types, so the caller sees "" and not null.
        String result = "";
        String type = e.getAttribute("type");
        switch(type)
        {
            case "sensing_current":
                result = getCurrentSensorValue(e);
                break;
            case "operator_add":
                result = add(e);
                break;
            case "operator_subtract":
                result = subtract(e);
                break;
            case "operator_multiply":
                result = multiply(e);
                break;
            case "operator_divide":
                result = divide(e);
                break;
            case "operator_random":
                result = randomNumber(e);
                break;
            case "operator_mod":
                result = mod(e);
                break;
            case "operator_round":
                result = round(e);
                break;
            case "operator_mathop":
                result = mathOp(e);
                break;
        }
        return result;
    }

    /**
     * Gets the text of a value input. A nested block takes priority over the shadow default, so a
     * value with shadow "10" and an operator_add block inside returns the sum and not "10". With
     * neither block nor shadow text, the result is "".
     */
    public final String getInputValue(Element e)
    {
        //get child nodes
        NodeList nodes = e.getChildNodes();
        //check to see if this next thing is a block or a shadow
        //ie if there is a block don't use the shadow info
        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("block"))
            {
                // Returns at the first block child, so any later block siblings in the same input
                // are ignored.
                return evalValue((Element) nodes.item(i));
            }
        }
        //then if there is no block get the shadow info
        String result = "";
        // Runs only when no block child exists. It looks through every shadow and keeps the text
        // of the last field that has one.
        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("shadow"))
            {
                NodeList fields = nodes.item(i).getChildNodes();
                for(int k=0;k<fields.getLength();k++)
                {
                    // A field with no text child is skipped, so an empty field leaves the result
                    // from an earlier field, or "".
                    if(fields.item(k).getNodeName().equals("field") && fields.item(k).getFirstChild()!=null)
                    {
                        result = fields.item(k).getFirstChild().getNodeValue();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Finds NUM1 and NUM2 by the input's name attribute, not by position, and evaluates each one
     * through getInputValue, which can recurse into nested reporters. Inputs "2" and "3.5" give
     * "5.5", and "2" and "3" give "5.0" because the sum is a float.
     */
    public final String add(Element e)
    {
        NodeList nodes = e.getChildNodes();

        String num1 = "";
        String num2 = "";

        for(int i=0;i<nodes.getLength();i++)
        {
            // Only elements have the node name "value", since text nodes are named "#text", so the
            // cast below holds.
            if(nodes.item(i).getNodeName().equals("value"))
            {
                Element inputElem = (Element)nodes.item(i);
                if(inputElem.getAttribute("name").equals("NUM1"))
                {
                    num1 = getInputValue(inputElem);
                }
                if(inputElem.getAttribute("name").equals("NUM2"))
                {
                    num2 = getInputValue(inputElem);
                }
            }
        }

        try
        {
            // String.valueOf on a float always includes a decimal part or exponent, so callers
            // never get a plain integer string from here.
            return String.valueOf(Float.parseFloat(num1) + Float.parseFloat(num2));
        }
        catch(Exception ex)
        {
            // A missing or non-numeric operand ends up here and gives "", and that "" also makes
            // any enclosing arithmetic or comparison fail.
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Works like add but subtracts NUM2 from NUM1: "7" and "2" give "5.0". An operand that is
     * missing or not a number gives "".
     */
    public final String subtract(Element e)
    {
        NodeList nodes = e.getChildNodes();

        String num1 = "";
        String num2 = "";

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                Element inputElem = (Element)nodes.item(i);
                if(inputElem.getAttribute("name").equals("NUM1"))
                {
                    num1 = getInputValue(inputElem);
                }
                if(inputElem.getAttribute("name").equals("NUM2"))
                {
                    num2 = getInputValue(inputElem);
                }
            }
        }

        try
        {
            return String.valueOf(Float.parseFloat(num1) - Float.parseFloat(num2));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Works like add but multiplies: "1.5" and "4" give "6.0". An operand that is missing or not a
     * number gives "".
     */
    public final String multiply(Element e)
    {
        NodeList nodes = e.getChildNodes();

        String num1 = "";
        String num2 = "";

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                Element inputElem = (Element)nodes.item(i);
                if(inputElem.getAttribute("name").equals("NUM1"))
                {
                    num1 = getInputValue(inputElem);
                }
                if(inputElem.getAttribute("name").equals("NUM2"))
                {
                    num2 = getInputValue(inputElem);
                }
            }
        }

        try
        {
            return String.valueOf(Float.parseFloat(num1) * Float.parseFloat(num2));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Float division does not throw on a zero divisor: "1" and "0" give "Infinity" and "0" and "0"
     * give "NaN", and Float.parseFloat reads both back in later comparisons. Only bad text reaches
     * the catch.
     */
    public final String divide(Element e)
    {
        NodeList nodes = e.getChildNodes();

        String num1 = "";
        String num2 = "";

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                Element inputElem = (Element)nodes.item(i);
                if(inputElem.getAttribute("name").equals("NUM1"))
                {
                    num1 = getInputValue(inputElem);
                }
                if(inputElem.getAttribute("name").equals("NUM2"))
                {
                    num2 = getInputValue(inputElem);
                }
            }
        }

        try
        {
            // NUM1 is the dividend and NUM2 the divisor.
            return String.valueOf(Float.parseFloat(num1) / Float.parseFloat(num2));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Collects NUM1 and NUM2 the same way as add, but passes the raw strings, "" included, to
     * CalcUtils.modulo without a local try/catch.
     */
    public final String mod(Element e)
    {
        NodeList nodes = e.getChildNodes();

        String num1 = "";
        String num2 = "";

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value")) 
            {
                Element inputElem = (Element)nodes.item(i);
                if(inputElem.getAttribute("name").equals("NUM1"))
                {
                    num1 = getInputValue(inputElem);
                }
                if(inputElem.getAttribute("name").equals("NUM2"))
                {
                    num2 = getInputValue(inputElem);
                }
            }
        }

        // The remainder calculation and its handling of empty or zero input are left to
        // CalcUtils.modulo.
        return CalcUtils.modulo(num1, num2);
    }

    /**
     * Takes its single operand from the input named NUM; other inputs are ignored.
     */
    public final String round(Element e)
    {
        NodeList nodes = e.getChildNodes();

        String num = "";

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                Element inputElem = (Element)nodes.item(i);
                if(inputElem.getAttribute("name").equals("NUM"))
                {
                    num = getInputValue(inputElem);
                }
            }
        }

        // Rounding and the handling of non-numeric text are left to CalcUtils.roundFloat.
        return CalcUtils.roundFloat(num);
    }

    /**
     * Reads the operand from NUM and the function name from the text of the block's own field; if
     * there are several fields, the last one wins. Both strings go unchanged to
     * CalcUtils.applyMathFunction.
     */
    public final String mathOp(Element e)
    {
        NodeList nodes = e.getChildNodes();

        String num = "";
        String operation = "";

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                Element inputElem = (Element)nodes.item(i);
                if(inputElem.getAttribute("name").equals("NUM"))
                {
                    num = getInputValue(inputElem);
                }
            }
            if(nodes.item(i).getNodeName().equals("field"))
            {
                // The function name is the field's text node, which normalize in the parse entry
                // points has merged into one node.
                operation = nodes.item(i).getFirstChild().getNodeValue();
            }
        }

        return CalcUtils.applyMathFunction(operation, num);
    }

    /**
     * Reads the range ends from the FROM and TO inputs, each of which can be a nested expression,
     * and draws the value at parse time, so the number is fixed once parsing ends.
     */
    public final String randomNumber(Element e)
    {

        NodeList nodes = e.getChildNodes();

        String num1 = "";
        String num2 = "";

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                Element inputElem = (Element)nodes.item(i);
                if(inputElem.getAttribute("name").equals("FROM"))
                {
                    num1 = getInputValue(inputElem);
                }
                if(inputElem.getAttribute("name").equals("TO"))
                {
                    num2 = getInputValue(inputElem);
                }
            }
        }

        try
        {
            // Anything CalcUtils.randomBetween throws, for example on empty ends, is caught below
            // and gives "".
            return CalcUtils.randomBetween(num1, num2);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Evaluates a boolean block at parse time. And, or and not come back here for their operands,
     * so conditions of any depth resolve by recursion, and any type not listed gives false.
     */
    public final boolean evalCondition(Element el)
    {
        String type = el.getAttribute("type");
        switch(type)
        {
            case "operator_gt":
                return evalGreaterThan(el);
            case "operator_equals":
                return evalEquals(el);
            case "operator_lt":
                return evalLessThan(el);
            case "operator_and":
                return evalAnd(el);
            case "operator_or":
                return evalOr(el);
            case "operator_not":
                return evalNot(el);
            case "sensing_ultrasonic":
                return evalUltrasonic(el);
        }
        return false;
    }

    /**
     * Takes the first block inside each value child as its operand. An empty slot leaves the
     * operand false, so the block returns true. not(3 > 5) evaluates gt as false and returns true.
     */
    public final boolean evalNot(Element e)
    {
        NodeList children = e.getChildNodes();

        boolean operand = false;

        for(int i=0;i<children.getLength();i++)
        {
            //find the conditions that have to evaluate to make up this statement
            if(children.item(i).getNodeName().equals("value"))
            {
                Element value = (Element)children.item(i);
                NodeList valueChildren = value.getChildNodes();
                for(int j=0;j<valueChildren.getLength();j++)
                {
                    //find any blocks in this value that might evaluate to true or false
                    if(valueChildren.item(j).getNodeName().equals("block"))
                    {
                        operand = evalCondition((Element) valueChildren.item(j));
                        // Leaves only the inner loop; if a second value child held a block, its
                        // result would replace this one.
                        break;
                    }
                }
            }
        }
        Logger.log("===operand:" + operand);
        // The logged value is the operand before negation.
        return !operand;
    }


    /**
     * Matches each operand to its slot by the value's name. Only block children count, so an empty
     * slot is false. Both slots are always evaluated, with no short-circuit, because the outer
     * loop visits every value child.
     */
    public final boolean evalOr(Element e)
    {
        NodeList children = e.getChildNodes();

        boolean operand1 = false;
        boolean operand2 = false;

        for(int i=0;i<children.getLength();i++)
        {
            //find the conditions that have to evaluate to make up this statement
            if(children.item(i).getNodeName().equals("value"))
            {
                Element value = (Element)children.item(i);
                NodeList valueChildren = value.getChildNodes();
                for(int j=0;j<valueChildren.getLength();j++)
                {
                    //find any blocks in this value that might evaluate to true or false
                    if(valueChildren.item(j).getNodeName().equals("block"))
                    {
                        // A block inside a value with any other name is not evaluated and does not
                        // change either operand.
                        if(value.getAttribute("name").equals("OPERAND1"))
                        {
                            operand1 = evalCondition((Element) valueChildren.item(j));
                            break;
                        }
                        else if(value.getAttribute("name").equals("OPERAND2"))
                        {
                            operand2 = evalCondition((Element) valueChildren.item(j));
                            break;
                        }
                    }
                }
            }
        }
        Logger.log("===operand1:" + operand1);
        Logger.log("===operand2:" + operand2);
        // The logs above record both operands before they are combined.
        return (operand1 || operand2);
    }

    /**
     * Uses the same slot matching as evalOr. An empty slot stays false, so an and-block with a
     * missing operand is always false.
     */
    public final boolean evalAnd(Element e)
    {
        NodeList children = e.getChildNodes();

        boolean operand1 = false;
        boolean operand2 = false;

        for(int i=0;i<children.getLength();i++)
        {
            //find the conditions that have to evaluate to make up this statement
            if(children.item(i).getNodeName().equals("value"))
            {
                Element value = (Element)children.item(i);
                NodeList valueChildren = value.getChildNodes();
                for(int j=0;j<valueChildren.getLength();j++)
                {
                    //find any blocks in this value that might evaluate to true or false
                    if(valueChildren.item(j).getNodeName().equals("block"))
                    {
                        if(value.getAttribute("name").equals("OPERAND1"))
                        {
                            operand1 = evalCondition((Element) valueChildren.item(j));
                            break;
                        }
                        else if(value.getAttribute("name").equals("OPERAND2"))
                        {
                            operand2 = evalCondition((Element) valueChildren.item(j));
                            break;
                        }
                    }
                }
            }
        }

        // Both operands have already been evaluated by this point, so any ultrasonic reads inside
        // them have happened even when the first one is false.
        return (operand1 && operand2);
    }

    /**
     * Operands come through getInputValue, so each can be shadow text or a computed reporter. "3"
     * and "5" give true. An operand that is empty or not a number makes the parse throw, and the
     * result is false.
     */
    public final boolean evalLessThan(Element e)
    {
        //get any number values from child inputs
        NodeList children = e.getChildNodes();

        String operand1 = "";
        String operand2 = "";

        for(int i=0;i<children.getLength();i++)
        {
            //find the operands that make up this comparison
            if(children.item(i).getNodeName().equals("value"))
            {
                Element value = (Element)children.item(i);
                if(value.getAttribute("name").equals("OPERAND1"))
                {
                    operand1 = getInputValue(value);
                }
                if(value.getAttribute("name").equals("OPERAND2"))
                {
                    operand2 = getInputValue(value);
                }
            }
        }

        try
        {

            return (Float.parseFloat(operand1) < Float.parseFloat(operand2));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Same operand handling as evalLessThan with the comparison reversed: "5" and "3" give true,
     * and bad input gives false.
     */
    public final boolean evalGreaterThan(Element e)
    {
        //get any number values from child inputs
        NodeList children = e.getChildNodes();

        String operand1 = "";
        String operand2 = "";

        for(int i=0;i<children.getLength();i++)
        {
            //find the operands that make up this comparison
            if(children.item(i).getNodeName().equals("value"))
            {
                Element value = (Element)children.item(i);
                if(value.getAttribute("name").equals("OPERAND1"))
                {
                    operand1 = getInputValue(value);
                }
                if(value.getAttribute("name").equals("OPERAND2"))
                {
                    operand2 = getInputValue(value);
                }
            }
        }

        try
        {
            return (Float.parseFloat(operand1) > Float.parseFloat(operand2));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Compares as floats, so "2" and "2.0" are equal. Non-numeric text never matches, even when
     * both sides are the same word, because the parse throws and the result is false.
     */
    public final boolean evalEquals(Element e)
    {
        //get any number values from child inputs
        NodeList children = e.getChildNodes();

        String operand1 = "";
        String operand2 = "";

        for(int i=0;i<children.getLength();i++)
        {
            //find the operands that make up this comparison
            if(children.item(i).getNodeName().equals("value"))
            {
                Element value = (Element)children.item(i);
                if(value.getAttribute("name").equals("OPERAND1"))
                {
                    operand1 = getInputValue(value);
                }
                if(value.getAttribute("name").equals("OPERAND2"))
                {
                    operand2 = getInputValue(value);
                }
            }
        }

        try
        {
            return (Float.parseFloat(operand1) == Float.parseFloat(operand2));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Compares the runner's current ultrasonic distance against a threshold while parsing. The
     * operator code comes from the last field and is "1" when there is none. The threshold comes
     * from the last value input through getInputValue.
     */
    public final boolean evalUltrasonic(Element e)
    {
        NodeList children = e.getChildNodes();

        // Default operator code used when the block has no field.
        String operand1 = "1";
        String operand2 = "";

        for(int i=0;i<children.getLength();i++)
        {
            //read the comparison operator
            if(children.item(i).getNodeName().equals("field"))
            {
                // The field's first child is read without a check, so a field with no text throws
                // here, before the try block below.
                operand1 = children.item(i).getFirstChild().getNodeValue();
            }
        }

        for(int i=0;i<children.getLength();i++)
        {
            //read the distance to compare against
            if(children.item(i).getNodeName().equals("value"))
            {
                Element value = (Element)children.item(i);
                operand2 = getInputValue(value);
            }
        }

        // This reads the distance just for the log; each case below reads it again.
        Logger.log("===runner.getUltrasonic:" + runner.getUltrasonicDistance());

        try
        {
            switch (operand1)
            {
                case "1":
                    // Codes 1 to 4 map to >=, >, <= and <. With threshold "20", code "1" holds for
                    // a distance of 20 or more, and code "2" needs more than 20.
                    return (runner.getUltrasonicDistance() >= Float.parseFloat(operand2));
                case "2":
                    return (runner.getUltrasonicDistance() > Float.parseFloat(operand2));
                case "3":
                    return (runner.getUltrasonicDistance() <= Float.parseFloat(operand2));
                case "4":
                    return (runner.getUltrasonicDistance() < Float.parseFloat(operand2));
                case "5":
                    // Code 5 compares the threshold text with the distance's string form, so it
                    // holds only when the two strings are exactly the same, with no numeric
                    // conversion.
                    return (operand2.equals(String.valueOf(runner.getUltrasonicDistance())));
                default:
                    // An unknown operator code gives false, and so does an empty or non-numeric
                    // threshold for codes 1 to 4, through the catch.
                    return false;
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Takes the text of the last non-empty field as a selector name and passes it, or "" if there
     * is none, to CalcUtils.getCalendarValue, which produces the reported value.
     */
    public final String getCurrentSensorValue(Element e)
    {
        NodeList children = e.getChildNodes();

        String value = "";

        for(int i=0;i<children.getLength();i++)
        {
            if(children.item(i).getNodeName().equals("field"))
            {
                Element field = (Element)children.item(i);
                if(field.getFirstChild() != null)
                {
                    value = field.getFirstChild().getNodeValue();
                }
            }
        }
        return CalcUtils.getCalendarValue(value);
    }

    /**
     * Finds a direction code for a touching-object condition. It looks at each value child in
     * order and uses the first field anywhere under it, since getElementsByTagName searches all
     * descendants, including shadows.
     */
    public final int parseDirection(Element e)
    {
        NodeList children = e.getChildNodes();

        for(int i=0;i<children.getLength();i++)
        {
            if(children.item(i).getNodeName().equals("value"))
            {
                Element value = (Element) children.item(i);
                NodeList valueChildren = value.getElementsByTagName("field");
                if(valueChildren.getLength() > 0) {
                    // Reads the text of that first descendant field; other fields in the same
                    // value are ignored.
                    String dir = valueChildren.item(0).getFirstChild().getNodeValue();
                    // -1 marks an unknown direction name; none of the branches below match it, so
                    // the loop goes on to the next value child.
                    int direction = -1;
                    switch (dir) {
                        case "GOLEFT":
                            direction = 0;
                            break;
                        case "GORIGHT":
                            direction = 1;
                            break;
                        case "GOLEFTORRIGHT":
                            direction = 2;
                            break;
                        case "GODOWN":
                            direction = 3;
                            break;
                        case "GOUP":
                            direction = 4;
                            break;
                    }

                    // Turns the index into the code the models carry: GOLEFT gives 1, GORIGHT 2,
                    // GODOWN 3, GOUP 4 and GOLEFTORRIGHT 5. This is why GOLEFTORRIGHT's index 2
                    // becomes 5 and not 3.
                    if (direction == 0) {
                        return 1;
                    } else if (direction == 1) {
                        return 2;
                    } else if (direction == 2) {
                        return 5;
                    } else if (direction == 3) {
                        return 3;
                    } else if (direction == 4) {
                        return 4;
                    }
                }
            }
        }
        // 0 is returned when no value child gives a known direction name.
        return 0;
    }

    // Turns a single action block into its data model
    public final void parseSimpleBlock(List<NormalBlueDataModel> result, Element blocksBlock)
    {
        // Handles every type that parseBlock does not send elsewhere. Each case adds at most one
        // model to result, and any type not listed here adds nothing.
        final String blockType = blocksBlock.getAttribute("type");
        switch(blockType)
        {
            // Only the first value child is used. The model keeps the raw block type as its action
            // and the first descendant field's text as parameter1.
            case "motion_Velocity_value": {
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);
                        NormalBlueDataModel value = new NormalBlueDataModel();
                        value.action = blocksBlock.getAttribute("type");
                        NodeList valueChildren = el.getElementsByTagName("field");
                        // The item at index 0 may sit inside a nested shadow, because
                        // getElementsByTagName searches the whole value subtree.
                        value.parameter1 = valueChildren.item(0).getFirstChild().getNodeValue();
                        result.add(value);
                        break;
                    }
                }
                break;
            }
            // The action is set to the shared "motion_port" and the port letter is kept in
            // actionType. That shared action is what parseSynchronization filters on.
            // STEERING_ENGINE gives parameter1 from a field, while ANGLE and DELAY go through
            // getInputValue, so they can be computed at parse time.
            case "motion_porta": {
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "motion_port";
                value.actionType = blocksBlock.getAttribute("type");
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);

                        if (el.getAttribute("name").equals("STEERING_ENGINE")) {
                            NodeList valueChildren = el.getElementsByTagName("field");
                            value.parameter1 = valueChildren.item(0).getFirstChild().getNodeValue();
                        }
                        if (el.getAttribute("name").equals("ANGLE")) {
                            value.angle = getInputValue(el);
                        }
                        if (el.getAttribute("name").equals("DELAY")) {
                            value.delay = getInputValue(el);
                        }
                    }
                }
                // The model is added even when none of the three inputs was found; it then keeps
                // the default values of NormalBlueDataModel for those fields.
                result.add(value);
                break;
            }
            // Same handling as motion_porta; only the actionType differs.
            case "motion_portb": {
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "motion_port";
                value.actionType = blocksBlock.getAttribute("type");
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);

                        if (el.getAttribute("name").equals("STEERING_ENGINE")) {
                            NodeList valueChildren = el.getElementsByTagName("field");
                            value.parameter1 = valueChildren.item(0).getFirstChild().getNodeValue();
                        }
                        if (el.getAttribute("name").equals("ANGLE")) {
                            value.angle = getInputValue(el);
                        }
                        if (el.getAttribute("name").equals("DELAY")) {
                            value.delay = getInputValue(el);
                        }
                    }
                }
                result.add(value);
                break;
            }
            // Same handling as motion_porta; only the actionType differs.
            case "motion_portc": {
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "motion_port";
                value.actionType = blocksBlock.getAttribute("type");
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);

                        if (el.getAttribute("name").equals("STEERING_ENGINE")) {
                            NodeList valueChildren = el.getElementsByTagName("field");
                            value.parameter1 = valueChildren.item(0).getFirstChild().getNodeValue();
                        }
                        if (el.getAttribute("name").equals("ANGLE")) {
                            value.angle = getInputValue(el);
                        }
                        if (el.getAttribute("name").equals("DELAY")) {
                            value.delay = getInputValue(el);
                        }
                    }
                }
                result.add(value);
                break;
            }
            // Same handling as motion_porta; only the actionType differs.
            case "motion_portd": {
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "motion_port";
                value.actionType = blocksBlock.getAttribute("type");
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);

                        if (el.getAttribute("name").equals("STEERING_ENGINE")) {
                            NodeList valueChildren = el.getElementsByTagName("field");
                            value.parameter1 = valueChildren.item(0).getFirstChild().getNodeValue();
                        }
                        if (el.getAttribute("name").equals("ANGLE")) {
                            value.angle = getInputValue(el);
                        }
                        if (el.getAttribute("name").equals("DELAY")) {
                            value.delay = getInputValue(el);
                        }
                    }
                }
                result.add(value);
                break;
            }
            // Same handling as motion_porta; only the actionType differs.
            case "motion_porte": {
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "motion_port";
                value.actionType = blocksBlock.getAttribute("type");
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);

                        if (el.getAttribute("name").equals("STEERING_ENGINE")) {
                            NodeList valueChildren = el.getElementsByTagName("field");
                            value.parameter1 = valueChildren.item(0).getFirstChild().getNodeValue();
                        }
                        if (el.getAttribute("name").equals("ANGLE")) {
                            value.angle = getInputValue(el);
                        }
                        if (el.getAttribute("name").equals("DELAY")) {
                            value.delay = getInputValue(el);
                        }
                    }
                }
                result.add(value);
                break;
            }
            // Builds parameter1 by putting a fixed prefix before the first field's text, so a
            // field value of 3 becomes "sound_cars_3". Only the first value child is used.
            case "sound_car": {
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);
                        NormalBlueDataModel bleDataModel = new NormalBlueDataModel();
                        bleDataModel.action = "sound_car";
                        NodeList valueChildren = el.getElementsByTagName("field");
                        String carValue = valueChildren.item(0).getFirstChild().getNodeValue();
                        bleDataModel.parameter1 = String.format("sound_cars_%s", carValue);
                        result.add(bleDataModel);
                        break;
                    }
                }
                break;
            }
            // Both sound-stopping types produce the same model. Its action is "motion_port" with
            // actionType "sound_cleare", so it is also kept by the filter in parseSynchronization.
            case "sound_cleareffects":
            case "sound_stopallsounds": {
                NormalBlueDataModel bleDataModel = new NormalBlueDataModel();
                bleDataModel.action = "motion_port";
                bleDataModel.actionType = "sound_cleare";
                result.add(bleDataModel);
                break;
            }
            // The wait length is worked out now through getInputValue and stored as text in
            // parameter1, so a reporter input is fixed at parse time. Only the first value child
            // is used.
            case "control_wait": {
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);
                        NormalBlueDataModel bleDataModel = new NormalBlueDataModel();
                        bleDataModel.action = blocksBlock.getAttribute("type");
                        bleDataModel.parameter1 = getInputValue(el);
                        result.add(bleDataModel);
                        break;
                    }
                }
                break;
            }
            case "extension_music_play_note":
                // When not inside parseMusicGroup, a note block adds nothing at all.
                if (inMusicBlock) {
                    NormalBlueDataModel value = new NormalBlueDataModel();
                    value.action = "extension_music_play_note";
                    NodeList children = blocksBlock.getChildNodes();

                    for (int i = 0; i < children.getLength(); i++) {
                        if (children.item(i).getNodeName().equals("value")) {
                            Element el = (Element) children.item(i);

                            if (el.getAttribute("name").equals("NOTE")) {
                                NodeList valueChildren = el.getElementsByTagName("field");
                                // The note field's text is mapped to a sample name by
                                // SoundMappings.noteToGuitarSample before it is stored.
                                value.parameter1 = SoundMappings.noteToGuitarSample(valueChildren.item(0).getFirstChild().getNodeValue());
                            }
                            if (el.getAttribute("name").equals("BEATS")) {
                                // The beat count comes through getInputValue, so it can be a
                                // computed value.
                                value.parameter2 = getInputValue(el);
                            }
                        }
                    }
                    result.add(value);
                }
                break;
            // Stores the sample name that SoundMappings.soundPlayToSample gives for the first
            // value's field, under the action "sound_play".
            case "sound_play": {
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);
                        NormalBlueDataModel bleDataModel = new NormalBlueDataModel();
                        bleDataModel.action = "sound_play";
                        NodeList valueChildren = el.getElementsByTagName("field");
                        String soundValue = valueChildren.item(0).getFirstChild().getNodeValue();
                        bleDataModel.parameter1 = SoundMappings.soundPlayToSample(soundValue);
                        result.add(bleDataModel);
                        break;
                    }
                }
                break;
            }
            // Same mapping as sound_play but with its own action name, so the runner can tell this
            // sound type apart.
            case "sound_playuntildone": {
                NodeList children = blocksBlock.getChildNodes();

                for (int i = 0; i < children.getLength(); i++) {
                    if (children.item(i).getNodeName().equals("value")) {
                        Element el = (Element) children.item(i);
                        NormalBlueDataModel bleDataModel = new NormalBlueDataModel();
                        bleDataModel.action = "sound_playuntildone";
                        NodeList valueChildren = el.getElementsByTagName("field");
                        String soundValue = valueChildren.item(0).getFirstChild().getNodeValue();
                        bleDataModel.parameter1 = SoundMappings.soundPlayToSample(soundValue);
                        result.add(bleDataModel);
                        break;
                    }
                }
                break;
            }
        }

    }

    /**
     * Builds one group model, with parameter1 taken from the first value's first descendant field
     * and its list taken from the body.
     */
    public final void parseGroupTask(List<NormalBlueDataModel> result, Element blocksBlock)
    {
        NodeList children = blocksBlock.getChildNodes();

        NormalBlueDataModel value = new NormalBlueDataModel();
        value.action = "control_group_task";
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals("value")) {
                Element el = (Element) children.item(i);
                NodeList valueChildren = el.getElementsByTagName("field");
                value.parameter1 = valueChildren.item(0).getFirstChild().getNodeValue();
                break;
            }
        }

        // The model is added once for each statement child, each time with its list replaced. With
        // no statement child, nothing is added and the parsed field is lost.
        for(int j=0;j<children.getLength();j++) {
            if (children.item(j).getNodeName().equals("statement")) {
                Element statement = (Element) children.item(j);
                value.list = parseStatement(statement);
                result.add(value);
            }
        }
    }

    /**
     * Takes the count from the first value input. If parsing fails, the count stays 0. A count is
     * clamped at 0 and cast to int, so "3.7" gives 3 and "-2" gives 0.
     */
    public final void parseRepeat(List<NormalBlueDataModel>result,Element blocksElem)
    {
        NodeList nodes = blocksElem.getChildNodes();

        float times = 0;

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                try {
                    times = Float.parseFloat(getInputValue((Element) nodes.item(i)));
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                // Only the first value child is tried, whether or not its parse worked.
                break;
            }
        }

        if(times < 0)
            times = 0;

        // One repeat model is made for each statement child; a loop with no statement adds
        // nothing.
        for(int j=0;j<nodes.getLength();j++) {
            if (nodes.item(j).getNodeName().equals("statement")) {
                Element statement = (Element) nodes.item(j);
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "control_repeat";
                // The cast drops the fraction and does not round it.
                value.times = (int) times;
                value.list = parseStatement(statement);
                result.add(value);
            }
        }
    }

    /**
     * Adds one forever model for each statement child, holding its parsed body; there are no other
     * inputs.
     */
    public final void parseForever(List<NormalBlueDataModel>result,Element blocksElem)
    {
        NodeList nodes = blocksElem.getChildNodes();

        for(int j=0;j<nodes.getLength();j++) {
            if (nodes.item(j).getNodeName().equals("statement")) {
                Element statement = (Element) nodes.item(j);
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "control_forever";
                value.list = parseStatement(statement);
                result.add(value);
            }
        }
    }

    /**
     * Adds an event marker model per field directly to the shared models list, not to a caller's
     * list. The marker therefore comes before the blocks that parseEvent then adds for this hat.
     */
    public final void parseBackdropEvent(Element e)
    {
        NodeList fields = e.getChildNodes();

        for(int i=0;i<fields.getLength();i++)
        {
            if(fields.item(i).getNodeName().equals("field"))
            {
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "event_whenbackdropswitchesto";
                value.parameter1 = fields.item(i).getFirstChild().getNodeValue();
                models.add(value);
            }
        }
    }

    /**
     * Like parseBackdropEvent, but each marker is also passed to runner.setTrackMode as soon as it
     * is created, so the runner's tracking mode follows the last field seen.
     */
    public final void parseSensorEvent(Element e)
    {
        NodeList fields = e.getChildNodes();

        for(int i=0;i<fields.getLength();i++)
        {
            if(fields.item(i).getNodeName().equals("field"))
            {
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "event_sensor_monitoring";
                value.parameter1 = fields.item(i).getFirstChild().getNodeValue();
                models.add(value);
                runner.setTrackMode(value);
            }
        }
    }


    /**
     * Behaves in two ways. Operator and ultrasonic conditions are decided now, and a true one puts
     * the body's models straight into result, while a false one adds nothing. Touching-object
     * conditions become a control_if model that the runner checks later. Other condition types,
     * and an empty slot, add nothing.
     */
    public final void parseIf(List<NormalBlueDataModel>result,Element blocksElem)
    {
        NodeList nodes = blocksElem.getChildNodes();

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                NodeList inputChildren = nodes.item(i).getChildNodes();
                for(int j=0;j<inputChildren.getLength();j++)
                {
                    if(inputChildren.item(j).getNodeName().equals("block"))
                    {
                        Element conditionElem = (Element) inputChildren.item(j);
                        switch(conditionElem.getAttribute("type")) {
                            case "operator_gt":
                            case "operator_lt":
                            case "operator_equals":
                            case "operator_and":
                            case "operator_or":
                            case "operator_not":
                            case "sensing_ultrasonic":
                                // Because the condition is decided while parsing, a later change
                                // in sensor distance cannot alter which blocks were kept.
                                if (evalCondition(conditionElem)) {
                                    for (int j2 = 0; j2 < nodes.getLength(); j2++) {
                                        if (nodes.item(j2).getNodeName().equals("statement")) {
                                            Element statement = (Element) nodes.item(j2);
                                            // Every statement child is inlined. addAll needs
                                            // parseStatement to return a list, which it does
                                            // whenever the statement holds a block.
                                            result.addAll(parseStatement(statement));
                                        }
                                    }
                                }
                                break;
                            case "sensing_touchingobject":
                                // Marks the runner as needing sensor input. parseScript clears
                                // this before each parse.
                                runner.useSensor = true;
                                for (int j2 = 0; j2 < nodes.getLength(); j2++) {
                                    if (nodes.item(j2).getNodeName().equals("statement")) {
                                        Element statement = (Element) nodes.item(j2);
                                        NormalBlueDataModel value = new NormalBlueDataModel();
                                        value.action = "control_if";
                                        // The direction code comes from parseDirection, with 0
                                        // when no known direction is found.
                                        value.sensEvent = parseDirection(conditionElem);
                                        value.list = parseStatement(statement);
                                        result.add(value);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Operator and ultrasonic conditions pick a branch now: true takes SUBSTACK and false takes
     * SUBSTACK2, and only that branch is inlined. For example, 5 > 3 inlines SUBSTACK.
     * Touching-object conditions keep both branches in a control_if_else model for the runner.
     */
    public final void parseIfElse(List<NormalBlueDataModel> result,Element blocksElem) {
        NodeList nodes = blocksElem.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeName().equals("value")) {
                NodeList inputChildren = nodes.item(i).getChildNodes();
                for (int j = 0; j < inputChildren.getLength(); j++) {
                    if (inputChildren.item(j).getNodeName().equals("block")) {
                        Element conditionElem = (Element) inputChildren.item(j);
                        switch(conditionElem.getAttribute("type")) {
                            case "operator_gt":
                            case "operator_lt":
                            case "operator_equals":
                            case "operator_and":
                            case "operator_or":
                            case "operator_not":
                            case "sensing_ultrasonic":
                                String condition;
                                if (evalCondition(conditionElem))
                                    condition = "SUBSTACK";
                                else
                                    condition = "SUBSTACK2";
                                for (int j2 = 0; j2 < nodes.getLength(); j2++) {
                                    if (nodes.item(j2).getNodeName().equals("statement")) {
                                        Element statement = (Element) nodes.item(j2);
                                        // The branch is chosen by the statement's name; a missing
                                        // branch simply adds nothing.
                                        if (statement.getAttribute("name").equals(condition)) {
                                            result.addAll(parseStatement(statement));
                                        }
                                    }
                                }
                                break;
                            case "sensing_touchingobject":
                                runner.useSensor = true;
                                NormalBlueDataModel value = new NormalBlueDataModel();
                                value.action = "control_if_else";
                                value.sensEvent = parseDirection(conditionElem);
                                for (int j2 = 0; j2 < nodes.getLength(); j2++) {
                                    if (nodes.item(j2).getNodeName().equals("statement")) {
                                        Element statement = (Element) nodes.item(j2);
                                        // A branch with no statement element leaves its list unset
                                        // on the model.
                                        if (statement.getAttribute("name").equals("SUBSTACK")) {
                                            value.list1 = parseStatement(statement);
                                        }
                                        if (statement.getAttribute("name").equals("SUBSTACK2")) {
                                            value.list2 = parseStatement(statement);
                                        }
                                    }
                                }
                                // Added once, after both branches have been collected.
                                result.add(value);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes a wait model only for the two sensor conditions. Touching gives waitType 0 with a
     * direction code. Ultrasonic gives waitType 1 with the operator code in parameter1 and the
     * threshold in parameter2. Any other condition adds nothing.
     */
    public final void parseWaitUntil(List<NormalBlueDataModel>result,Element blocksElem)
    {
        NodeList nodes = blocksElem.getChildNodes();

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                NodeList inputChildren = nodes.item(i).getChildNodes();
                for(int j=0;j<inputChildren.getLength();j++)
                {
                    if(inputChildren.item(j).getNodeName().equals("block"))
                    {
                        Element conditionElem = (Element) inputChildren.item(j);
                        switch(conditionElem.getAttribute("type")) {
                            case "sensing_touchingobject":
                                runner.useSensor = true;
                                NormalBlueDataModel value = new NormalBlueDataModel();
                                value.action = "control_wait_until";
                                value.sensEvent = parseDirection(conditionElem);
                                value.waitType = 0;
                                result.add(value);
                                break;
                            case "sensing_ultrasonic":
                                NormalBlueDataModel value2 = new NormalBlueDataModel();
                                value2.action = "control_wait_until";
                                value2.waitType = 1;
                                NodeList fields = conditionElem.getChildNodes();
                                // Same default operator code as evalUltrasonic. Here no distance
                                // is read, because the comparison is left to the runner.
                                String operator = "1";
                                for(int k=0;k<fields.getLength();k++)
                                {
                                    if(fields.item(k).getNodeName().equals("field"))
                                    {
                                        operator = fields.item(k).getFirstChild().getNodeValue();
                                    }
                                }
                                value2.parameter1 = operator;
                                String num = "";
                                for(int k=0;k<fields.getLength();k++)
                                {
                                    if(fields.item(k).getNodeName().equals("value"))
                                    {
                                        // The threshold is worked out now through getInputValue;
                                        // the last value child wins.
                                        num = getInputValue((Element) fields.item(k));
                                    }
                                }
                                value2.parameter2 = num;
                                result.add(value2);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one repeat-until model, sets its wait fields by condition type, then fills its list
     * from the body. Other condition types leave the model unused.
     */
    public final void parseRepeatUntil(List<NormalBlueDataModel>result,Element blocksElem)
    {
        NodeList nodes = blocksElem.getChildNodes();

        NormalBlueDataModel value = new NormalBlueDataModel();
        value.action = "control_repeat_until";

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("value"))
            {
                NodeList inputChildren = nodes.item(i).getChildNodes();
                for(int j=0;j<inputChildren.getLength();j++)
                {
                    if(inputChildren.item(j).getNodeName().equals("block"))
                    {
                        Element conditionElem = (Element) inputChildren.item(j);
                        switch(conditionElem.getAttribute("type")) {
                            case "sensing_touchingobject":
                                runner.useSensor = true;
                                value.sensEvent = parseDirection( conditionElem);

                                value.waitType = 0;

                                //get the blocks that are inside of the repeat until
                                for(int j2=0;j2<nodes.getLength();j2++)
                                {
                                    if(nodes.item(j2).getNodeName().equals("statement"))
                                    {
                                        Element statement = (Element) nodes.item(j2);
                                        value.list = parseStatement(statement);
                                        // The same model instance is added once for each statement
                                        // child; a body with no statement adds nothing.
                                        result.add(value);
                                    }
                                }
                                break;
                            case "sensing_ultrasonic":
                                //get sensor type
                                value.waitType = 1;
                                NodeList fields = conditionElem.getChildNodes();
                                String operator = "1";
                                for(int k=0;k<fields.getLength();k++)
                                {
                                    if(fields.item(k).getNodeName().equals("field"))
                                    {
                                        operator = fields.item(k).getFirstChild().getNodeValue();
                                    }
                                }
                                //passing the comparison operator, > < =, etc
                                value.parameter1 = operator;
                                String num = "";
                                for(int k=0;k<fields.getLength();k++)
                                {
                                    if(fields.item(k).getNodeName().equals("value"))
                                    {
                                        num = getInputValue((Element) fields.item(k));
                                    }
                                }
                                //pass the number value for that comparison
                                value.parameter2 = num;
                                for(int j2=0;j2<nodes.getLength();j2++)
                                {
                                    if(nodes.item(j2).getNodeName().equals("statement"))
                                    {
                                        Element statement = (Element) nodes.item(j2);
                                        value.list = parseStatement(statement);
                                        result.add(value);
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only the "motion_port" models from the body. That covers the port motion blocks and
     * the sound clear and stop models. Waits, sounds and any nested control models are removed
     * from the list.
     */
    public final void parseSynchronization(List<NormalBlueDataModel>result,Element blocksElem)
    {
        NodeList nodes = blocksElem.getChildNodes();

        for(int j=0;j<nodes.getLength();j++) {
            if (nodes.item(j).getNodeName().equals("statement")) {
                Element statement = (Element) nodes.item(j);
                NormalBlueDataModel value = new NormalBlueDataModel();
                value.action = "control_synchronization";
                value.list = parseStatement(statement);
                // Removal goes through the iterator, so the list can shrink while it is being
                // walked.
                Iterator<NormalBlueDataModel> i = value.list.iterator();
                while (i.hasNext()) {
                    NormalBlueDataModel m = i.next();
                    if (!m.action.equals("motion_port"))
                        i.remove();
                }
                result.add(value);
            }
        }
    }

    /**
     * Parses only the first statement child with inMusicBlock set, so note blocks produce models.
     * It then keeps only note models and inlines them straight into result, with no wrapping
     * model.
     */
    public final void parseMusicGroup(List<NormalBlueDataModel>result,Element blocksElem)
    {
        NodeList nodes = blocksElem.getChildNodes();

        for(int j=0;j<nodes.getLength();j++) {
            if (nodes.item(j).getNodeName().equals("statement")) {
                // Must be set before parseStatement, since parseSimpleBlock checks it for each
                // note block.
                inMusicBlock = true;
                Element statement = (Element) nodes.item(j);
                List<NormalBlueDataModel> notesList = parseStatement(statement);
                Iterator<NormalBlueDataModel> i = notesList.iterator();
                while (i.hasNext()) {
                    NormalBlueDataModel m = i.next();
                    if (!m.action.equals("extension_music_play_note"))
                        i.remove();
                }
                result.addAll(notesList);
                // Reset before returning, so note blocks outside a music group are dropped again.
                inMusicBlock = false;
                return;
            }
        }
    }

    /**
     * Sends the block to its handler by type, then parses the blocks chained after it into the
     * same result. A sequence A→B→C therefore ends up as A's models, then B's, then C's, with
     * recursion as deep as the chain is long.
     */
    public final void parseBlock(List<NormalBlueDataModel>result,Element blocksElem)
    {
        switch(blocksElem.getAttribute("type"))
        {
            case "control_repeat":
                parseRepeat(result,blocksElem);
                break;
            case "control_forever":
                parseForever(result,blocksElem);
                break;
            case "control_if":
                parseIf(result,blocksElem);
                break;
            case "control_if_else":
                parseIfElse(result,blocksElem);
                break;
            case "control_wait_until":
                parseWaitUntil(result,blocksElem);
                break;
            case "control_repeat_until":
                parseRepeatUntil(result,blocksElem);
                break;
            case "control_synchronization":
                parseSynchronization(result,blocksElem);
                break;
            case "control_group_task":
                parseGroupTask(result,blocksElem);
                break;
            case "sound_musical_instruments":
                parseMusicGroup(result,blocksElem);
                break;
            default:
                parseSimpleBlock(result,blocksElem);
        }
        // The chain is followed after the block's own handler, which keeps the models in program
        // order.
        NodeList nodes = blocksElem.getChildNodes();

        for(int j=0;j<nodes.getLength();j++)
        {
            if(nodes.item(j).getNodeName().equals("next"))
            {
                Element next = (Element) nodes.item(j);
                parseNext(result,next);
            }
        }

    }

    /**
     * Returns a new list for the statement's block chain. It returns null when the statement has
     * no block child, and only the last block child's list when there is more than one.
     */
    public final List<NormalBlueDataModel> parseStatement(Element statement)
    {
        NodeList children = statement.getChildNodes();
        List<NormalBlueDataModel> result = null;
        for(int i=0;i<children.getLength();i++)
        {
            if(children.item(i).getNodeName().equals("block"))
            {
                result = new ArrayList<>();
                parseBlock(result,(Element)children.item(i));
            }
        }
        return result;
    }

    /**
     * Parses each block directly under a next element into the caller's list; other children of
     * next are skipped.
     */
    public final void parseNext(List<NormalBlueDataModel>result,Element next)
    {
        NodeList nodes = next.getChildNodes();

        for(int i=0;i<nodes.getLength();i++)
        {
            if(nodes.item(i).getNodeName().equals("block"))
            {
                Element block = (Element)nodes.item(i);
                parseBlock(result,block);
            }
        }
    }

    /**
     * Only three hat types start a script, and any other top-level block is ignored. Backdrop and
     * sensor hats first add their marker models, then every element child goes to parseNext. Only
     * a next child holds blocks, so it is the only one that adds models.
     */
    public final void parseEvent(Element e)
    {
        if (e.getAttribute("type").equals("event_sensor_monitoring") || e.getAttribute("type").equals("event_whenthisspriteclicked")
                || e.getAttribute("type").equals("event_whenbackdropswitchesto")) {

            if(e.getAttribute("type").equals("event_whenbackdropswitchesto"))
            {
                parseBackdropEvent(e);
            }

            if(e.getAttribute("type").equals("event_sensor_monitoring"))
            {
                parseSensorEvent(e);
            }

            NodeList nodes = e.getChildNodes();

            for(int j=0;j<nodes.getLength();j++) {
                // Skips text and other non-element nodes so that the cast below holds.
                if (nodes.item(j).getNodeType() == Node.ELEMENT_NODE) {
                    final Element next = (Element) nodes.item(j);
                    parseNext(models, next);
                }
            }
        }
    }

    /**
     * Starts the runner on the list it is given; the parser's own models list is not used.
     */
    public void send(List<NormalBlueDataModel> models) {
        runner.start(models);
    }

    /**
     * Resets the models and the sensor flag, parses, then always starts the runner. On a parse
     * error the runner gets whatever models were collected before the error, which may be none.
     * The runner is given a copy, so a later clear of models does not change its list.
     */
    public void parseScript(String xml) {
        models.clear();
        runner.useSensor = false;
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset, which the parser then has to decode.
            Document xmlDoc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            // Merges adjacent text nodes, so a field's getFirstChild holds its whole text.
            xmlDoc.normalize();
            Element rootElement = xmlDoc.getDocumentElement();

            NodeList rootNode = rootElement.getChildNodes();

            // Only direct block children of the root are treated as scripts; other root children
            // are skipped.
            for (int i = 0; i < rootNode.getLength(); i++) {
                if (rootNode.item(i).getNodeName().equals("block")) {
                    final Element e = (Element) rootNode.item(i);
                    parseEvent(e);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        runner.start(new ArrayList<>(models));
    }

    /**
     * Parses the same way as parseScript but does not start the runner and returns a copy of the
     * models. Unlike parseScript, it does not reset runner.useSensor first, although touching
     * conditions still set it to true.
     */
    public List<NormalBlueDataModel> parse2(String xml) {
        models.clear();
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document xmlDoc = builder.parse(new ByteArrayInputStream(xml.getBytes()));
            xmlDoc.normalize();
            Element rootElement = xmlDoc.getDocumentElement();

            NodeList rootNode = rootElement.getChildNodes();

            for (int i = 0; i < rootNode.getLength(); i++) {
                if (rootNode.item(i).getNodeName().equals("block")) {
                    final Element e = (Element) rootNode.item(i);
                    parseEvent(e);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new ArrayList<>(models);
    }

}
