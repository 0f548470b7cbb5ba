/*
 * Holds eight strings, blockhash, confluxaddr, contractaddr, creatorname, opusname, paytime,
 * receiver and sender, each with a plain getter and setter and no checks or conversion.
 */
package app.api.service.entity;

public class VerfyEntity {

    /**
     * All eight fields are null until their setters run, so code that shows them must handle null.
     */
    private String blockhash;
    private String confluxaddr;
    private String contractaddr;
    private String creatorname;

    private String opusname;
    /**
     * paytime is kept as a string, so no date parsing or format check happens here; callers get
     * back exactly what was set.
     */
    private String paytime;
    private String receiver;
    private String sender;

    public String getBlockhash() {
        return blockhash;
    }

    public String getConfluxaddr() {
        return confluxaddr;
    }

    public String getContractaddr() {
        return contractaddr;
    }

    public String getCreatorname() {
        return creatorname;
    }

    public String getOpusname() {
        return opusname;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getSender() {
        return sender;
    }

    public void setBlockhash(String blockhash) {
        this.blockhash = blockhash;
    }

    public void setConfluxaddr(String confluxaddr) {
        this.confluxaddr = confluxaddr;
    }

    public void setContractaddr(String contractaddr) {
        this.contractaddr = contractaddr;
    }

    public void setCreatorname(String creatorname) {
        this.creatorname = creatorname;
    }

    public void setOpusname(String opusname) {
        this.opusname = opusname;
    }

    public void setPaytime(String paytime) {
        this.paytime = paytime;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
}
