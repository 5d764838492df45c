package com.belrebex.protocol.orgstruct;

import com.belrebex.base.core.exception.AceException;

/**
 * Client of the contact data beside the organisation's tree, each list a JSON string:
 * PublicService.getServices() -&gt; the public service hot lines [{id, service, subService, phone}];
 * ContactTag.getTags() -&gt; the user's tags of colleagues [{tagName, tagUsers [{uid, name, mobile, orgId}]}].
 */
public class ContactRelativeClient extends PlainCaller {
    private static final ContactRelativeClient INSTANCE = new ContactRelativeClient();

    public static ContactRelativeClient get() {
        return INSTANCE;
    }

    public String getServices() throws AceException {
        return str(call("PublicService", "getServices"));
    }

    public String getTags() throws AceException {
        return str(call("ContactTag", "getTags"));
    }
}
