/*
 * Orders statements by creation time, converting each created value to an XMLGregorianCalendar and
 * comparing the resulting calendar instants.
 */
package org.belririx.umf.client.util;

import java.util.Comparator;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.belririx.umf.model.GrappleStatement;

public class GrappleStatementCamparatorByCreated implements Comparator<GrappleStatement> {
    public int compare(GrappleStatement o1, GrappleStatement o2) {

        if(o1!=null && o2!=null && o1.getCreated()!=null && o2.getCreated()!=null){
            try {
                // Any exception from getting the factory or converting either value is caught
                // below and falls through to the fallback return.
                XMLGregorianCalendar x1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(o1.getCreated());
                XMLGregorianCalendar x2 = DatatypeFactory.newInstance().newXMLGregorianCalendar(o2.getCreated());
                // Calendars compare by millisecond instant, so the same moment written in
                // different time zones compares as equal.
                return x1.toGregorianCalendar().compareTo(x2.toGregorianCalendar());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null statements and null creation times sort first; parse failures compare as equal.
        return Boolean.compare(o1 != null && o1.getCreated() != null, o2 != null && o2.getCreated() != null);
    }
}
