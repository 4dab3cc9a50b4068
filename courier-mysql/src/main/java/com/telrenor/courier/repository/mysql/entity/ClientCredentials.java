/*
 * Maps one row of client_credentials, keyed by client source, holding that client's password and
 * topic. It is loaded through ClientCredentialsMysqlRepository, and it has no audit or timestamp
 * columns because it does not extend AbstractCreateUpdateEntity.
 */
package com.telrenor.courier.repository.mysql.entity;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

@Entity
@Table(name = "client_credentials")
public class ClientCredentials implements Serializable {

  static final long serialVersionUID = -687987492434345033L;

  /**
   * The natural String key is why the repository is typed CrudRepository<ClientCredentials,
   * String>, and saving with an existing source updates that row rather than inserting another.
   */
  @Id
  @Column(name = "client_source")
  private String clientSource;

  /**
   * The NOT NULL applies only when the schema is generated from this definition; the Java field
   * itself accepts null.
   */
  @Column(
    name = "client_password",
    columnDefinition = "VARCHAR(255) NOT NULL")
  private String clientPassword;

  @Column(name = "client_topic")
  private String clientTopic;

  public String getClientSource() {
    return clientSource;
  }

  public String getClientPassword() {
    return clientPassword;
  }

  public String getClientTopic() {
    return clientTopic;
  }

  public void setClientSource(final String clientSource) {
    this.clientSource = clientSource;
  }

  public void setClientPassword(final String clientPassword) {
    this.clientPassword = clientPassword;
  }

  public void setClientTopic(final String clientTopic) {
    this.clientTopic = clientTopic;
  }

  /**
   * Lets bean tools that build objects through constructors match each argument to its property by
   * name.
   */
  @ConstructorProperties({"clientSource", "clientPassword", "clientTopic"})
  public ClientCredentials(final String clientSource, final String clientPassword, final String clientTopic) {
    this.clientSource = clientSource;
    this.clientPassword = clientPassword;
    this.clientTopic = clientTopic;
  }

  /**
   * JPA needs this no-argument constructor to create instances when loading rows.
   */
  public ClientCredentials() {
  }

  @Override
  public String toString() {
    return "ClientCredentials(clientSource=" + this.getClientSource() + ", clientPassword=" + this.getClientPassword() + ", clientTopic=" + this.getClientTopic() + ")";
  }
}
