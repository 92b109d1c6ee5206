// Stand-in for the pjsip SIP library's Java binding (org.pjsip.pjsua2), which no registry serves.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class StringVector extends ArrayList<String> {
}
