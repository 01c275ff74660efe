// Stand-in for the assistant SDK's general card (com.tencent.ai.dobby.sdk.model.card.ComplexCommCardData),
// which is not served: the header elements (5 icon, 100 text), the rows and the link to all.
package com.tencent.ai.dobby.sdk.model.card;

import SmartService.CardElement;
import SmartService.ComplexCommCardItem;

import java.util.ArrayList;
import java.util.Map;

public class ComplexCommCardData {
    public Map<Integer, CardElement> headerElements;
    public ArrayList<ComplexCommCardItem> items = new ArrayList<ComplexCommCardItem>();
    public String moreUrl = "";
}
