// Stand-in for TapTap's anti-addiction SDK pay-check result: the fields the project reads.
package com.tapsdk.antiaddiction.entities.response;

public class CheckPayResult {
    public boolean status;
    public String title;
    public String description;
}
