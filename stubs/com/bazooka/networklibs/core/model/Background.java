// Stand-in for the network library's background-image model (a Gson POJO). The header flag marks the cell the
// app adds itself.
package com.bazooka.networklibs.core.model;

public class Background {
    private String fileName;
    private boolean header;

    public String getFileName() {
        return fileName;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }
}
