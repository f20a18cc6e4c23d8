<?xml version="1.0" encoding="utf-8"?>
<!-- The plainest view of a protocol encoding: every element as an item of nested lists, with its
     attributes and its text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
                xmlns:p="http://pear.example/ns/pear">
  <xsl:output method="html"/>

  <xsl:template match="/p:protocol-encoding">
    <html>
      <body>
        <h3><xsl:value-of select="p:protocol/@name"/></h3>
        <ul><xsl:apply-templates select="*"/></ul>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="p:*">
    <li>
      <b><xsl:value-of select="local-name()"/></b>
      <xsl:for-each select="@*">
        <xsl:text> </xsl:text><xsl:value-of select="name()"/>=<i><xsl:value-of select="."/></i>
      </xsl:for-each>
      <xsl:if test="normalize-space(text())">
        <xsl:text> </xsl:text><xsl:value-of select="normalize-space(text())"/>
      </xsl:if>
      <xsl:if test="*"><ul><xsl:apply-templates select="*"/></ul></xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
