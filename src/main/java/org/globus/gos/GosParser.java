/*
 * Turns GOS schema text into a GosDocument by splitting it into tokens and running them through a
 * hand-written state machine. The parse method keeps the current block kind in a field. It reuses
 * two locals, keyword and blockName, as sub-state inside each block: a pending keyword, a pending
 * name, or a punctuation step. Namespaces nest through a stack, and the namespace on top receives
 * any nested namespace or objectclass. The constructor only stores the text, so parse must run
 * before getDocument returns anything filled in.
 */
package org.globus.gos;

import java.text.ParseException;
import java.util.Stack;
import java.util.StringTokenizer;

public class GosParser {
    /**
     * Raw schema text. parse splits it itself, and the newlines in it drive line counting.
     */
    private String gosString = null;
    /**
     * Result tree, created empty by the constructor and filled in place by parse, so getDocument
     * before parse returns an empty document.
     */
    private GosDocument document = null;

    /**
     * Parser states. Exactly one is held at a time in currentDocumentBlock and compared by
     * equality; the power-of-two values are never combined.
     */
    private static final int NO_BLOCK = 0;
    private static final int NAMESPACE_BLOCK = 1;
    private static final int OBJECTCLASS_BLOCK = 2;
    private static final int KIND_BLOCK = 4;
    private static final int OID_BLOCK = 8;
    private static final int DESCRIPTION_BLOCK = 16;
    private static final int KEY_BLOCK = 32;
    private static final int MUST_CONTAIN_BLOCK = 64;
    private static final int MAY_CONTAIN_BLOCK = 128;
    private static final int INHERITS_FROM_BLOCK = 256;

    /**
     * Current state, kept across tokens. NO_BLOCK means top level; the others say which block the
     * last '{' opened.
     */
    private int currentDocumentBlock = NO_BLOCK;


    public GosParser(String inputString) {
        gosString = inputString;
	document = new GosDocument();
    }


    public GosDocument getDocument() {
        return document;
    }


    /**
     * Appends one description token to an objectclass or attribute. The first token becomes the
     * text, and later ones are joined with a space, except ',' and ':', which attach directly. For
     * example, tokens 'A', ',', 'B', ':' give 'A, B:'. Spaces are their own tokens and are
     * discarded, so this rebuilds the spacing only approximately.
     */
    private void appendElementDescription(GosDescriptiveElement objectclassElement, String appendString) {
        String description = objectclassElement.getDescription();

        if (description != null) {
	    if (appendString.equals(",") || appendString.equals(":")) {
	        objectclassElement.setDescription(description + appendString);
	    }
	    else {
                objectclassElement.setDescription(description + " " + appendString);
	    }
        }
        else
            objectclassElement.setDescription(appendString);
    }


    /**
     * Walks every token once and throws ParseException, with the current line number as error
     * offset, on the first unexpected token. Objects are added to the document or their parent as
     * soon as their '{' is read, so a failed parse leaves a partly filled document.
     */
    public void parse() throws ParseException {
        String keyword = null;
        String blockName = null;
        // Counted from 1 and bumped on each newline token; it is the only position reported in
        // errors.
        int lineNumber = 1;
	// Set by '#' in states that await a keyword or a name, after which everything up to the next
	// newline is dropped. In other states '#' is read as an ordinary token.
	boolean ignoreLine = false;
        // Open namespaces, innermost on top. Objectclasses are not pushed; their end is found by
        // state alone.
        Stack namespaceStack = new Stack();
        GosObjectclass currentObjectclass = null;

        // Delimiters are returned as tokens, so '{', '}', ':', ',', '#' and newline arrive alone.
        // Space and tab tokens become empty after trim and are skipped. As a result 'MUST CONTAIN'
        // arrives as two tokens and is rejoined below.
        StringTokenizer stok = new StringTokenizer(gosString, "# {}:,\n\t", true);
        String token = null;

	while (stok.hasMoreTokens()) {
            token = stok.nextToken();

            // Newline is checked before the ignore test so that a '#' comment ends at the line
            // end.
            if (token.equals("\n")) {
                lineNumber++;
		ignoreLine = false;
                continue;
            }

	    if( ignoreLine )
		continue; 
            token = token.trim();

            if (token.equals(""))
                continue;

            if (currentDocumentBlock == NO_BLOCK) {
                // NO_BLOCK is only entered once the stack is empty. If that ever fails, the whole
                // JVM exits instead of throwing.
                if (!namespaceStack.empty()) {
                    System.err.println("Error: outside all GOS blocks but namespace stack is not empty");
                    System.exit(1);
                }

                // A top-level header is keyword, then name, then '{'. A missing name shows up as
                // '{' arriving where the name is due.
                if (keyword != null) {
                    if (blockName != null) {
                        if (token.equals("{")) {
                            if (keyword.equals("NAMESPACE")) {
                                // A top-level namespace is pushed so that nested blocks attach to
                                // it, and it is also added to the document.
                                namespaceStack.push(new GosNamespace(blockName));
                                document.addNamespace((GosNamespace) namespaceStack.peek());
                                currentDocumentBlock = NAMESPACE_BLOCK;
                            }
                            else if (keyword.equals("OBJECTCLASS")) {
                                currentObjectclass = new GosObjectclass(blockName);
                                document.addObjectclass(currentObjectclass);
                                currentDocumentBlock = OBJECTCLASS_BLOCK;
                            }

                            // Header consumed; clearing both lets the next block start fresh.
                            keyword = null;
                            blockName = null;

                            continue;
                        }
                        throw new ParseException("expected '{' but got '" + token + "'", lineNumber);
                    }
                    else {
                        if (token.equals("{")) {
                            throw new ParseException(keyword + " name missing", lineNumber);
                        }
                        else {
                            // Any non-brace token is taken as the name, even ':' or ','.
                            blockName = token;

                            continue;
                        }
                    }
                }
                else {
                    if (token.equals("NAMESPACE") || token.equals("OBJECTCLASS")) {
                        keyword = token;

                        continue;
                    }
		    else if (token.equals ("#")) {
			ignoreLine = true;
			continue;
		    }
                    else {
                        throw new ParseException("expected keyword NAMESPACE or OBJECTCLASS", lineNumber);
                    }
                }
            }
            else if (currentDocumentBlock == NAMESPACE_BLOCK) {
                if (keyword != null) {
                    if (blockName != null) {
                        if (token.equals("{")) {
                            /* new NAMESPACE or OBJECTCLASS */
                            GosNamespace parentNamespace = (GosNamespace) namespaceStack.peek();

                            if (keyword.equals("NAMESPACE")) {
                                namespaceStack.push(new GosNamespace(blockName));
                                parentNamespace.addNamespace((GosNamespace) namespaceStack.peek());
                                currentDocumentBlock = NAMESPACE_BLOCK;
                            }
                            else if (keyword.equals("OBJECTCLASS")) {
                                currentObjectclass = new GosObjectclass(blockName);
                                parentNamespace.addObjectclass(currentObjectclass);
                                currentDocumentBlock = OBJECTCLASS_BLOCK;
                            }

                            keyword = null;
                            blockName = null;

                            continue;
                        }
                        throw new ParseException("expected '{' but got '" + token + "'", lineNumber);
                    }
                    else {
                        if (token.equals("{")) {
                            throw new ParseException(keyword + " name missing", lineNumber);
                        }
                        else {
                            blockName = token;

                            continue;
                        }
                    }
                }
                else {
                    if (token.equals("OBJECTCLASS") || token.equals("NAMESPACE")) {
                        keyword = token;
                        continue;
                    }
		    else if (token.equals ("#")) {
			ignoreLine = true;
			continue;
		    }
                    else if (token.equals("}")) {
                        // A closing brace ends the innermost namespace. Parsing returns to the top
                        // level only when the last one closes.
                        namespaceStack.pop();
                        if (namespaceStack.size() == 0)
                            currentDocumentBlock = NO_BLOCK;

                        continue;
                    }
                    else {
                        throw new ParseException("expected keyword NAMESPACE or OBJECTCLASS", lineNumber);
                    }
                }
            }
            else if (currentDocumentBlock == OBJECTCLASS_BLOCK) {
                /* parse the objectclass fields: KIND, OID, DESCRIPTION, KEY, MAY CONTAIN or MUST CONTAIN */

                if (keyword != null) {
                    if (token.equals("{")) {
                        // A '{' after a complete keyword picks the field block. Two-word keywords
                        // must already be joined, so 'MUST {' fails as an unknown element.
                        if (keyword.equals("KIND"))
                            currentDocumentBlock = KIND_BLOCK;
                        else if (keyword.equals("OID"))
                            currentDocumentBlock = OID_BLOCK;
                        else if (keyword.equals("DESCRIPTION"))
                            currentDocumentBlock = DESCRIPTION_BLOCK;
                        else if (keyword.equals("KEY"))
                            currentDocumentBlock = KEY_BLOCK;
                        else if (keyword.equals("MUST CONTAIN"))
                            currentDocumentBlock = MUST_CONTAIN_BLOCK;
                        else if (keyword.equals("MAY CONTAIN"))
                            currentDocumentBlock = MAY_CONTAIN_BLOCK;
                        else if (keyword.equals("INHERITS FROM"))
			    currentDocumentBlock = INHERITS_FROM_BLOCK;
                        else
                            throw new ParseException("invalid objectclass--unknown element", lineNumber);

                        // Cleared so field blocks start with no sub-state; the MUST/MAY and
                        // INHERITS handlers rely on keyword being null on entry.
                        keyword = null;
			
                    }
                    else {
                        // Second word of 'MUST CONTAIN', 'MAY CONTAIN' or 'INHERITS FROM'. Any
                        // pairing is joined, e.g. 'KIND CONTAIN', and is only rejected when '{'
                        // arrives.
                        if (token.equals("CONTAIN")) {
                            keyword += " " + token;

                            continue;
                        }
			else if( token.equals("FROM")) {
			    keyword += " " + token; 
			    continue; 
			}
                        else
                            throw new ParseException("expected '{'", lineNumber);
                    }
                }
                else {
                    // First word of a field keyword; only the keyword is gathered here, up to its
                    // '{'.
                    if (token.equals("KIND") || token.equals("OID") || token.equals("DESCRIPTION") ||
			token.equals("KEY") || token.equals("INHERITS") || token.equals("MUST") || token.equals("MAY")) {
                        keyword = token;

                        continue;
                    }
                    else if (token.equals("}")) {
                        /* end of objectclass block */

                        if (currentObjectclass.getDescription() == null)
                            throw new ParseException("invalid objectclass definition--missing DESCRIPTION", lineNumber);

                        // DESCRIPTION is the only field the closing brace demands. The state
                        // returns to whichever level held the objectclass, judged by whether any
                        // namespace is still open.
                        if (namespaceStack.size() == 0)
                            currentDocumentBlock = NO_BLOCK;
                        else
                            currentDocumentBlock = NAMESPACE_BLOCK;

                        keyword = null;

                        continue;
                    }
		    else if (token.equals ("#")) {
			ignoreLine = true;
			continue;
		    }
                    else {
                        throw new ParseException("expected keyword KIND, OID, DESCRIPTION, KEY, MUST CONTAIN, OR MAY CONTAIN", lineNumber);
                    }
                }
            }
            else if (currentDocumentBlock == KIND_BLOCK) {
                // KIND takes exactly one token, STRUCTURAL or ABSTRACT, and rejects an empty
                // block. The check uses the stored kind, so a second value, or a second KIND block
                // in the same objectclass, fails on its first token. OID and KEY below follow the
                // same shape.
                if (token.equals("}")) {
                    if (currentObjectclass.getKind() == null)
                        throw new ParseException("empty KIND", lineNumber);
                    else {
                        /* end of KIND block */
                        currentDocumentBlock = OBJECTCLASS_BLOCK;

                        continue;
                    }
                }
                else if (currentObjectclass.getKind() == null) {
                    /* must be STRUCTURAL or ABSTRACT */
                    if (token.equals("STRUCTURAL") || token.equals("ABSTRACT"))
                        currentObjectclass.setKind(token);
                    else
                        throw new ParseException("expected STRUCTURAL or ABSTRACT", lineNumber);

                    continue;
                }
                else {
                    throw new ParseException("expected '}' at end of KIND block", lineNumber);
                }
            }
            else if (currentDocumentBlock == OID_BLOCK) {
                if (token.equals("}")) {
                    if (currentObjectclass.getOID() == null)
                        throw new ParseException("empty OID", lineNumber);
                    else {
                        /* end of OID block */
                        currentDocumentBlock = OBJECTCLASS_BLOCK;

                        continue;
                    }
                }
                else if (currentObjectclass.getOID() == null) {
                    // Any single token is taken as the OID. Dots are not delimiters, so a dotted
                    // number stays one token.
                    currentObjectclass.setOID(token);
                }
                else {
                    throw new ParseException("expected '}' at end of OID block", lineNumber);
                }
            }
            else if (currentDocumentBlock == KEY_BLOCK) {
                if (token.equals("}")) {
                    if (currentObjectclass.getKey() == null)
                        throw new ParseException("empty KEY", lineNumber);
                    else {
                        /* end of KEY block */
                        currentDocumentBlock = OBJECTCLASS_BLOCK;

                        continue;
                    }
                }
                else if (currentObjectclass.getKey() == null) {
                    // The first token wins; a second token before '}', or a repeated KEY block, is
                    // an error.
                    currentObjectclass.setKey(token);
                }
                else {
                    throw new ParseException("expected '}' at end of KEY block", lineNumber);
                }
            }
            else if (currentDocumentBlock == DESCRIPTION_BLOCK) {
                // DESCRIPTION accepts any number of tokens but must hold at least one by its '}'.
                // A second DESCRIPTION block appends to the first text.
                if (token.equals("}")) {
                    /* end of DESCRIPTION block */
                    if (currentObjectclass.getDescription() == null)
                        throw new ParseException("empty DESCRIPTION", lineNumber);
                    else {
                        currentDocumentBlock = OBJECTCLASS_BLOCK;

                        continue;
                    }
                }
                else {
		    appendElementDescription(currentObjectclass, token);
		    continue;
                }
            }
            else if ((currentDocumentBlock == MUST_CONTAIN_BLOCK) ||
                     (currentDocumentBlock == MAY_CONTAIN_BLOCK)) {
                // Here blockName holds the attribute being read, and keyword tracks its step:
                // null, ':', '::', ',', ',,', '{'. For 'cn :: single-valued , some type , , { text
                // }', the two ':' give '::' and the flag is set. Then ',' starts the type, 'some'
                // and 'type' build it, and the second ',' closes it. Finally '{' opens the
                // description and '}' ends the attribute.
                if (blockName != null) {
                    /* reading attribute definition block */
                    if (keyword == null) {
                        // '::' arrives as two ':' tokens because ':' is a delimiter.
                        if (token.equals(":"))
                            keyword = token;
                        else
                            throw new ParseException("expected '::' but got '" + token + "'", lineNumber);
                    }
                    else if (keyword.equals(":")) {
                        if (token.equals(":"))
                            keyword = "::";
                        else
                            throw new ParseException("expected '::' but got ':" + token + "'", lineNumber);
                    }
                    else if (keyword.equals("::")) {
                        /* expecting single-valued, multi-valued or ',' */
                        if (token.endsWith("-valued")) {
                            // The -valued flag is optional and may repeat, with the last one
                            // winning. The state stays '::' until a ',' arrives.
                            GosObjectclassAttribute attribute = currentObjectclass.getAttribute(blockName);

                            if (token.equals("single-valued")) {
                                attribute.setSingleValued(true);
                            }
                            else if (token.equals("multi-valued")) {
                                attribute.setSingleValued(false);
                            }
                            else {
                                throw new ParseException("expected single- or mulit-valued", lineNumber);
                            }
                        }
                        else if (token.equals(",")) {
                            keyword = token;
                        }
                        else {
                            throw new ParseException("expected single- or mulit-valued", lineNumber);
                        }
                    }
                    else if (keyword.equals(",")) {
                        if (token.equals(",")) {
                            /* second ',' ends the attribute type */
                            GosObjectclassAttribute attribute = currentObjectclass.getAttribute(blockName);

                            // At least one type word is required, so a type-less ', ,' fails here.
                            if (attribute.getType() == null)
                                throw new ParseException("missing attribute type", lineNumber);
                            else
                                keyword = ",,";
                        }
                        else if (token.equals("{")) {
                            throw new ParseException("expected ',' but got '" + token + "'", lineNumber);
                        }
                        else {
                            GosObjectclassAttribute attribute = currentObjectclass.getAttribute(blockName);
			    // Multi-word types are rebuilt one token at a time with single spaces: 'some',
			    // 'type' give 'some type'.
			    String type = attribute.getType(); 
    
			    if( type == null )
                            	attribute.setType(token);
			    else {
				type += " ";
				type += token; 
                            	attribute.setType(type);
			    }
                        }
                    }
                    else if (keyword.equals(",,")) {
                        if (token.equals("{")) {
                            keyword = token;
                        }
                        else {
                            throw new ParseException("expected '{' but got '" + token + "'", lineNumber);
                        }
                    }
                    else if (keyword.equals("{")) {
                        /* inside attribute block */
                        if (token.equals("}")) {
                            // Closing the attribute description resets both, so the next token is
                            // read as a new attribute name or as the clause's '}'.
                            keyword = null;
                            blockName = null;

                            continue;
                        }
                        else {
                            // Every token up to '}' goes into the attribute's description, using
                            // the same spacing rules as objectclass descriptions.
                            GosObjectclassAttribute attribute = currentObjectclass.getAttribute(blockName);
			    appendElementDescription( attribute, token ); 
                        }
                    }
                    else {
                        keyword = token;
                    }
                }
                else if (token.equals("}")) {
                    /* end of MAY/MUST CONTAIN clause */
                    currentDocumentBlock = OBJECTCLASS_BLOCK;
                    keyword = null;

                    continue;
                }
		else if (token.equals ("#")) {
		    ignoreLine = true;
		    continue;
		}
                else if (token.equals(":") || token.equals("{") || token.equals(",")) {
                    // Punctuation cannot start an attribute; this catches a stray ':' or ',' after
                    // a finished attribute.
                    throw new ParseException("expected objectclass attribute name", lineNumber);
                }
                else {
                    /* objectclass attribute name--begin attribute block */
		    blockName = token; 
		    // The attribute is added to the objectclass at once, with its required flag taken from
		    // the clause (MUST gives true). Later steps look it up again by this name.
		    GosObjectclassAttribute attribute = new GosObjectclassAttribute(blockName);

		    if( currentDocumentBlock == MUST_CONTAIN_BLOCK ) 
			attribute.setRequired(true); 
		    else
			attribute.setRequired(false);

		    currentObjectclass.addAttribute(attribute);
                }
            }
            else if (currentDocumentBlock == INHERITS_FROM_BLOCK) {
		// Here keyword holds the last token, either a base class name or ','. Names and commas
		// must alternate, starting and ending with a name. 'A , B }' adds A, then B, then ends,
		// while 'A B', 'A , , B' or 'A , }' throws.
		if( keyword != null ) {
                    if (token.equals("}") && !keyword.equals(","))
                    {
                        currentDocumentBlock = OBJECTCLASS_BLOCK;
                        keyword = null;

                        continue;
                    }
                    else if(  token.equals(",") ) 
		    {
			if( !keyword.equals(",") )
			    keyword = token; 
			else
			    throw new ParseException("expected a ','", lineNumber);
		    }
		    else if( !token.equals(",") && keyword.equals(",") ) 
		    {
			if( token.equals(":") || token.equals("{") || token.equals("}") ) 
			    throw new ParseException("expected base class name", lineNumber);
			else
		            currentObjectclass.addBaseClass(token);
			keyword = token; 
		    }
		    else
			throw new ParseException("expected base class name", lineNumber);
		}
		else
		{
		    // First token of the block. Braces and punctuation are rejected here, so an empty
		    // INHERITS FROM block fails.
		    if( token.equals(":") || token.equals("{") || token.equals(",") || token.equals("}") ) 
			throw new ParseException("expected base class name", lineNumber);
		    else
			currentObjectclass.addBaseClass(token);
		    keyword = token;
		}
	    }
        }
    }
}
