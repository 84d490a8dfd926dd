package org.belririx.umf.client.util;

import java.util.Comparator;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import org.belririx.umf.model.GrappleStatement;

public class GrappleStatementCamparatorByCreated implements Comparator<GrappleStatement> {
    public int compare(GrappleStatement o1, GrappleStatement o2) {

        if(o1!=null && o2!=null && o1.getCreated()!=null && o2.getCreated()!=null){
            try {
                XMLGregorianCalendar x1 = DatatypeFactory.newInstance().newXMLGregorianCalendar(o1.getCreated().toString());
                XMLGregorianCalendar x2 = DatatypeFactory.newInstance().newXMLGregorianCalendar(o2.getCreated().toString());
                // XMLGregorianCalendar.compare returns DatatypeConstants values (LESSER -1, EQUAL
                // 0, GREATER 1, INDETERMINATE 2), so an indeterminate pair sorts as greater.
                return x1.compare(x2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null statements, null creation times and parse failures all compare as equal.
        return 0;
    }
}
